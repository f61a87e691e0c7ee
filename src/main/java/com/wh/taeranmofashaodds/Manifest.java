package com.wh.taeranmofashaodds;

/**
 * The permission name is the application id followed by ".permission.JPUSH_MESSAGE".
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission to receive message pushed from JPush service.<br/>
     * <b>Customer must create and use such permission to ensure other application could not receive this pushed message</b>
     */
    public static final String JPUSH_MESSAGE = "com.wh.taeranmofashaodds.permission.JPUSH_MESSAGE";
  }
}
