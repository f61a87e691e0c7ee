/*
 * Reports this device to a server over NoHttp. addDingWei runs a GET for a location by IP, and its
 * callback passes the parsed place, or a fallback string, to UpdateShengShi, which POSTs it with
 * the device key. AddSheBeiLog POSTs a remark and phone number under the same device key. Both
 * POSTs send a Bearer token read from the "info" preferences, and every call replaces the shared
 * mRequest field.
 */
package com.wh.taeranmofashaodds.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wh.taeranmofashaodds.http.CallServer;
import com.wh.taeranmofashaodds.http.CustomHttpListener;
import com.wh.taeranmofashaodds.http.CustomHttpListenerIp;
import com.wh.taeranmofashaodds.model.GetIpM;
import com.wh.taeranmofashaodds.model.ReturnM;
import com.wh.taeranmofashaodds.share.Params;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONObject;

public class HttpPointsUtils {

    Context context;
    /**
     * Holds only the latest request; each method overwrites it, so it does not track earlier ones.
     */
    public Request mRequest;
    public SharedPreferences sp;
    public HttpPointsUtils(Context context){
        this.context=context;
        // The token is read from these preferences on each POST; if it is missing, the header
        // becomes "Bearer " with nothing after it.
        sp = this.context.getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    /**
     * Public entry for the two-step flow: the upload is started from inside the lookup's callback,
     * not from here.
     */
    public  void addDingWei(){
            getShengShi();
    }

    /**
     * 获取设备所在位置
     */
    private void getShengShi() {
        mRequest = NoHttp.createStringRequest(Params.getCityByIp, Params.GET);
        CallServer.getRequestInstance().add(context, 0, mRequest, new CustomHttpListenerIp<GetIpM>(context, true, GetIpM.class) {
            @Override
            public void doWork(GetIpM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    // The address is split on "|" and fields 1 and 2 are joined, so "A|B|C|D"
                    // yields "BC"; fewer than three fields or a null address throws, and the catch
                    // uploads the fallback instead.
                    UpdateShengShi(UniqueIDUtils.getUniqueID(HttpPointsUtils.this.context),data.getAddress().split("\\|")[1] + data.getAddress().split("\\|")[2]);
                } catch (Exception e) {
                    UpdateShengShi(UniqueIDUtils.getUniqueID(HttpPointsUtils.this.context),"未知");
                }

            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    // Code "0" is taken as success with nothing more to do; any other code uploads
                    // the fallback, while a null code throws and is swallowed, so nothing is
                    // uploaded.
                    if (code.equals("0")) {
                    } else {
                        UpdateShengShi(UniqueIDUtils.getUniqueID(HttpPointsUtils.this.context),"未知");
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, false);
    }
    /**
     * 上传设备所在位置
     */
    private void UpdateShengShi(String num,String shebeiLocaltion) {
        mRequest = NoHttp.createStringRequest(Params.UpdateSheBie, Params.POST);
        // The device key is Params.PinPaiNum, an underscore, then the unique device ID;
        // AddSheBeiLog builds the same key.
        mRequest.add("brand_device", Params.PinPaiNum+"_"+num);
        mRequest.add("address", shebeiLocaltion);
        mRequest.add("name", Params.shebeiName);
        mRequest.add("type", Params.SheBeiType);

        // The token is read at call time, so a token saved later is picked up by the next request.
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(context, 0, mRequest, new CustomHttpListener<ReturnM>(context, true, ReturnM.class) {
            @Override
            public void doWork(ReturnM data, String code, String jsonStr) {
                System.out.print(jsonStr);

            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    code.equals("1");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, false);
    }


    /**
     * 上传设备日志
     */
    public void AddSheBeiLog(String remark) {
        mRequest = NoHttp.createStringRequest(Params.AddSheBeiLog, Params.POST);
        // The same key format as UpdateShengShi lets the server match logs to the device record.
        mRequest.add("brand_device", Params.PinPaiNum+"_"+UniqueIDUtils.getUniqueID(context));
        mRequest.add("remark", remark);
        // The phone is whatever Params.Temp_Phone holds at the moment of the call.
        mRequest.add("phone", Params.Temp_Phone);
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(context, 0, mRequest, new CustomHttpListener<ReturnM>(context, true, ReturnM.class) {
            @Override
            public void doWork(ReturnM data, String code, String jsonStr) {
                System.out.print(jsonStr);

            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    code.equals("1");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, false);
    }

}
