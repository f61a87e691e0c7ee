/*
 * Central table of request endpoints, HTTP methods and process-wide values used across the app's
 * screens. Each endpoint string is either an absolute URL or a handler name appended to BaseIp.
 * The LOG* messages are built from the brand and device name. Every field is public, static and
 * mutable, so any code can read or replace them at run time.
 */
package com.wh.taeranmofashaodds.share;

import com.wh.taeranmofashaodds.model.TiCeBaoGaoListM;
import com.yanzhenjie.nohttp.RequestMethod;

public class Params {
    /**
     * This must stay declared before the fields that concatenate it. Java initializes static
     * fields in textual order, so AddBaoGao, GetBaoGao and the rest capture its value once at
     * class load and do not follow a later reassignment.
     */
    public static String BaseIp = "http://203.0.113.10/API/";
    public static String ImagePath = "http://203.0.113.10/Images/";

    /**
     * Aliases for the NoHttp request methods, so callers can pass Params.POST or Params.GET.
     */
    public static RequestMethod POST = RequestMethod.POST;
    public static RequestMethod GET = RequestMethod.GET;

    //登录接口
    public static String Login = "https://api.vendor.example/api/public/login";

    //获取当前人数
    public static String GetCurCount = "https://api.vendor.example/api/account/get_account_number";

    //更新设备地址接口
    public static String UpdateSheBie = "https://api.vendor.example/api/facility/deal_address";

    //获取门店信息
    public static String GetMenDianInfo = "https://api.vendor.example/api/facility/get_facility_info";

    //修改设备限制
    public static String ChangeMenDianNum = "https://api.vendor.example/api/facility/edit_limit";

    //添加设备日志
    public static String AddSheBeiLog = "https://api.vendor.example/api/facility/create_log";

    //添加用户
    public static String AddUserInfo = "https://api.vendor.example/api/facility/create_account_user";

    //根据手机号获取用户信息
    public static String GetUserInfoByPhone = "https://api.vendor.example/api/facility/get_account_use_by_phone";

    //根据手机号获取服务记录
    public static String GetFuWuLog = "https://api.vendor.example/api/facility/get_service_by_phone";

    //根据手机号获取体重记录
    public static String GetTiZhongLog = "https://api.vendor.example/api/facility/get_weight_by_phone";

    //获取客户人数接口
    public static String GetMenDianUserNum = "https://api.vendor.example/api/account/get_account_user_number_by_phone";

    //修改客户人数接口
    public static String ChangeMenDianUserNum = "https://api.vendor.example/api/account/edit_account_user_number";

    //版本更新
    public static String BanBenGengXin = "https://api.vendor.example/api/public/versions_udpate";


    /**
     * For example, AddBaoGao becomes BaseIp followed by "AddBaoGao.ashx"; the strings below it are
     * built the same way.
     */
    public static String AddBaoGao = BaseIp + "AddBaoGao.ashx";
    public static String GetBaoGao = BaseIp + "getBaoGao.ashx";

    public static String GetCard = BaseIp + "GetCard.ashx";

    public static String ChangeCardCount = BaseIp + "ChangeCardCount.ashx";


    public static String getData = BaseIp + "getWenDa.ashx";
    //版本
    public static String GetBanBen = BaseIp + "getBanBen.ashx";



    //U盘路径
    public static String UPanPath = "";

    //顾客手机号
    public static String Temp_Phone = "";

    /**
     * Holds one report item between screens; null means none is held.
     */
    public static TiCeBaoGaoListM.DataBean Temp_BaoGao = null;

    //界面总时长
    public static String TotleTime = "60";

    public static int Temp_Index = 0;

    //版本号
    public static int BanBen = 1;

    /**
     * The version as text, kept separately from the integer BanBen.
     */
    public static String CurBanBen = "5.0";
    public static String shebeiName = "智能瑜伽机器人";
    public static String shebeiPackage = "com.wh.taeranmo";
    public static String shebeiPinPai = "示例";

    public static String PinPaiNum = "taer";
    public static String SheBeiType = "xiaosha";

    //根据IP获取城市
    public static String getCityByIp = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK&coor=bd09ll";

    //添加设备上线接口
    public static String AddSheBei = BaseIp + "AddSheBei.ashx";


    /**
     * Each log message is brand plus device name plus an action phrase. The strings are fixed at
     * class initialization, so changing shebeiPinPai or shebeiName afterwards leaves them
     * unchanged.
     */
    public static String LOGQIDONG = shebeiPinPai + shebeiName + "启动软件";
    public static String LOGFUWU = shebeiPinPai + shebeiName + "启动服务";
    public static String LOGFUWUJIESHU = shebeiPinPai + shebeiName +  "服务结束";
    public static String LOGSHUKA = shebeiPinPai + shebeiName + "启动刷卡";
    public static String LOGSHUKAFAIL = shebeiPinPai + shebeiName + "启动刷卡失败";
}
