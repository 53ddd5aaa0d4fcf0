/*
 * Static client for the SDK's platform HTTP API, covering game info, password, guest and
 * third-party login and registration, account deletion and binding, payment orders and
 * verification, SMS, translation, nickname, role upload and user info. Each request method fills
 * an MCHttpEntity from shared singletons such as the game app id, the current user id, the current
 * pay order, the language code and the device id. It then posts the entity through NetUtil with a
 * fallback fail code and reports the outcome to the caller's Handler via NetUtil.noticeResult,
 * using a success or fail code from MCConstant. Most responses pass through handleResult, which
 * branches on the JSON field error_no and hands the parsed object to a HandleCallback; a few
 * methods parse error_no inline and report plain text messages instead. Several responses also
 * write static flags and ids in MCConstant, such as bound accounts, enabled login types and client
 * ids, which later requests and UI read.
 */
package com.jaldavel.zeussdk.net.service;

import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCChannelAndGameinfoBean;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.bean.MCPayGooglePayBean;
import com.jaldavel.zeussdk.bean.Role;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Init;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.httpProcess.MCTranslationProcess;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.net.NetUtil;
import com.jaldavel.zeussdk.net.bean.MCHttpEntity;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.view.MCLoginThirdDialog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; every method is static, and all state it reads or writes lives in
 * the singletons and MCConstant statics.
 */
public class MCZeusService {


    /**
     * Fetches the game configuration for the current app id and language. On success the raw value
     * under "result" goes to the handler as GAMEINFO_SUCCESS. A server error_no of 10015 is
     * reported as GAMEINFO_GAME_SERVER_CLOSED with an Init code, and any other failure, including
     * an unparsable body, is reported as GAMEINFO_FAIL.
     */
    public static void gameInfo(final Handler handler) {
        final String url = MCConfig.getInstance().getGameInfoUrl();
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        // The numeric language code is sent as its decimal text, so a code of 3 goes out as "3".
        String lang = String.valueOf(MCConstant.languageCode);
        entity.setUrl(url);
        entity.add("appid", appid)
                .add("lang", lang);
        entity.setHandler(handler);
        // This fail code is handed to NetUtil along with the handler; the response callbacks below
        // choose their own codes for every outcome they report.
        entity.setCallBackCode(MCConstant.GAMEINFO_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures here only go to the log callback, with the localized
                // net-error text and the exception message; this callback posts nothing to the
                // handler itself.
                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_Public_Net_Error), url, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a whole string; everything after this works on that
                // string.
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // json.get throws when "result" is missing, and handleResult catches that
                        // and calls fail with -1, so a success response without "result" ends up
                        // as GAMEINFO_FAIL.
                        NetUtil.noticeResult(MCConstant.GAMEINFO_SUCCESS, json.get("result"), handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        // Only this server code gets its own handler code; the JSON already
                        // carries ZEUS_SERVICE_FAIL from handleResult, so it is overwritten here
                        // with the server-closed code before posting.
                        if (errorno == 10015) {
                            json.put("code", Init.GAME_SERVER_CLOSED.code)
                                    .put("net_name", NetUtil.splitUrl(url));
                            NetUtil.noticeResult(MCConstant.GAMEINFO_GAME_SERVER_CLOSED, json, handler);
                            return;
                        }
                        NetUtil.noticeResult(MCConstant.GAMEINFO_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Logs in with an identifier and password, where loginFlag 2 means the identifier is an email
     * and any other value means a phone number. Success adds code SUCCESS and yk_login true to the
     * server JSON before posting LOGIN_SUCCESS; every failure posts LOGIN_FAIL with the JSON that
     * handleResult prepared.
     */
    public static void loginByPass(String phone, String pass, final int loginFlag, final Handler handler) {
        final String url = MCConfig.getInstance().getPlatformUserLoginUrl();
        MCHttpEntity entity = new MCHttpEntity();
        if (paramInvalid(handler, MCConstant.LOGIN_FAIL, phone, pass))
            return;
        entity.setUrl(url);
        // Blank email and phone entries are added first, and then the identifier is added under
        // the key that loginFlag selects. The account field stays blank because this is a password
        // login.
        entity.add("email", "")
                .add("phone", "")
                .add(loginFlag == 2 ? "email" : "phone", phone)
                .add("account", "")
                .add("password", pass)
                .add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("lang", MCConstant.languageCode + "")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.LOGIN_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // The flags are added to the server's own JSON, so the handler receives
                        // the full login payload plus these two fields.
                        json.put("code", Common.SUCCESS.code)
                                .put("yk_login", true);
                        NetUtil.noticeResult(MCConstant.LOGIN_SUCCESS, json, handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.LOGIN_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Registers with an identifier, password and optional nickname. Unlike the handleResult-based
     * methods, it parses the body itself and reports REGISTER_SUCCESS with the whole body text, or
     * REGISTER_FAIL with a plain message string rather than a JSON object.
     */
    public static void registerByPassword(String phone, String pass, final String nickname, final int loginFlag, final Handler handler) {
        String url = MCConfig.getInstance().getPlatformUserRegisterUrl();
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();

        if (paramInvalid(handler, MCConstant.REGISTER_FAIL, phone, pass, nickname))
            return;
        entity.setUrl(url);
        // force_renew is sent as "true", as in register; the identifier key is chosen by loginFlag
        // the same way as in loginByPass.
        entity.add("appid", appid).add("lang", MCConstant.languageCode + "")
                .add("email", "")
                .add("phone", "")
                .add("password", pass)
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()))
                .add("force_renew", "true")
                .add(loginFlag == 2 ? "email" : "phone", phone);

        // The name field is only sent for a non-empty nickname, so an empty nickname leaves the
        // server to choose a name.
        if (!nickname.isEmpty())
            entity.add("name", nickname);
        entity.setCallBackCode(MCConstant.REGISTER_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject netback = new JSONObject(res);
                    // getInt throws when error_no is missing or not numeric, which sends control
                    // to the JSONException branch below.
                    int error_no = netback.getInt("error_no");
                    if (error_no == 0) {
                        NetUtil.noticeResult(MCConstant.REGISTER_SUCCESS, netback.toString(), handler);
                    } else {
                        String err_msg;
                        // optString returns "" for a missing message, so the server's message wins
                        // when present and the local error table is used otherwise; for example, a
                        // body of {"error_no":5} with no message reports
                        // MCErrorCodeUtil.getErrorMsg(5).
                        if (!TextUtils.isEmpty(netback.optString("message"))) {
                            err_msg = netback.optString("message");
                        } else {
                            err_msg = MCErrorCodeUtil.getErrorMsg(error_no);
                        }
                        NetUtil.noticeResult(MCConstant.REGISTER_FAIL, err_msg, handler);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks error_no, lands here and is reported
                    // as REGISTER_FAIL with the parse-error text plus the exception detail.
                    e.printStackTrace();
                    NetUtil.noticeResult(MCConstant.REGISTER_FAIL, dataError(e.getLocalizedMessage()), handler);
                } catch (Exception e) {
                    // Any other runtime exception while handling the response is reported the same
                    // way, so the handler always hears back once the body has been read.
                    e.printStackTrace();
                    NetUtil.noticeResult(MCConstant.REGISTER_FAIL, dataError(e.getLocalizedMessage()), handler);
                }
            }
        });

    }

    /**
     * Logs in by account id alone, sending uuid as the account with no password. The success and
     * fail handling is the same as in loginByPass.
     */
    public static void login(final String uuid, final Handler handler) {
        final String url = MCConfig.getInstance().getPlatformUserLoginUrl();
        final MCHttpEntity entity = new MCHttpEntity();
        final String appid = MCChannelGameInfoBean.getInstance().getGameAppId();

        if (paramInvalid(handler, MCConstant.LOGIN_FAIL, uuid))
            return;
        entity.setUrl(url);
        entity.add("appid", appid)
                .add("account", uuid)
                .add("lang", MCConstant.languageCode + "")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.LOGIN_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // The added yk_login true flag is the same one the password and guest
                        // paths set; thirdLogin sets it to false instead.
                        json.put("code", Common.SUCCESS.code)
                                .put("yk_login", true);
                        NetUtil.noticeResult(MCConstant.LOGIN_SUCCESS, json, handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.LOGIN_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Creates an account for this device without credentials, sending force_renew "true". The
     * request differs from registerBindDevice only in that flag, and both report REGISTER_SUCCESS
     * with code SUCCESS and yk_login true added to the server JSON.
     */
    public static void register(final Handler handler) {
        String url = MCConfig.getInstance().getPlatformUserRegisterUrl();
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        entity.setUrl(url);
        entity.add("appid", appid).add("lang", MCConstant.languageCode + "")
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()))
                .add("force_renew", "true");
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.REGISTER_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        json.put("code", Common.SUCCESS.code)
                                .put("yk_login", true);
                        NetUtil.noticeResult(MCConstant.REGISTER_SUCCESS, json, handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.REGISTER_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Same device registration as register, but with force_renew "false". Results go to the
     * handler under the same REGISTER_SUCCESS and REGISTER_FAIL codes, so the handler cannot tell
     * the two calls apart by code.
     */
    public static void registerBindDevice(final Handler handler) {
        String url = MCConfig.getInstance().getPlatformUserRegisterUrl();
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        entity.setUrl(url);
        entity.add("appid", appid).add("lang", MCConstant.languageCode + "")
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()))
                .add("force_renew", "false");
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.REGISTER_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        json.put("code", Common.SUCCESS.code)
                                .put("yk_login", true);
                        NetUtil.noticeResult(MCConstant.REGISTER_SUCCESS, json, handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.REGISTER_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Asks the server to delete the current account. With an empty app id or account, no request
     * is made and DELETE_ACCOUNT_FAIL is posted at once with MCErrorCodeUtil's params-empty JSON.
     */
    public static void deleteAccount(final Handler handler) {
        String url = MCConfig.getInstance().getDeleteAccountUrl();
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        String account = MCPersonalCenterModel.getInstance().getAccount();
        // TextUtils.isEmpty treats both null and "" as empty, so a logged-out model with no
        // account stops here.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(account)) {
            NetUtil.noticeResult(MCConstant.DELETE_ACCOUNT_FAIL, MCErrorCodeUtil.paramsEmptyJson(), handler);
            return;
        }
        entity.setUrl(url);
        entity.add("appid", appid).add("account", account);
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.DELETE_ACCOUNT_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // Both outcomes pass the raw response text rather than the JSONObject, so
                        // on failure the handler does not see the code and net_name fields that
                        // handleResult added to json.
                        NetUtil.noticeResult(MCConstant.DELETE_ACCOUNT_SUCCESS, res, handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.DELETE_ACCOUNT_FAIL, res, handler);
                    }
                });
            }
        });
    }

    /**
     * Fetches which third-party accounts are linked to the current user and mirrors them into
     * MCConstant's isBind flags and BindCount. The handler receives the server JSON with an extra
     * "bindList" array of login-type constants. As in deleteAccount, an empty app id or user id
     * posts the fail code with the params-empty JSON and sends nothing.
     */
    public static void getBindList(final Handler handler) {
        String url = MCConfig.getInstance().getBindList();
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        String user_id = MCPersonalCenterModel.getInstance().getUserId();
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(user_id)) {
            NetUtil.noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_FAIL, MCErrorCodeUtil.paramsEmptyJson(), handler);
            return;
        }
        entity.setUrl(url);
        entity.add("appid", appid).add("user_id", user_id);
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.USER_BIND_ACCOUNT_LIST_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        JSONArray bindlist = new JSONArray();
                        // All five flags are cleared before parsing, so a binding missing from
                        // this response is dropped rather than kept from an earlier call.
                        MCConstant.isBindFacebook = false;
                        MCConstant.isBindGoogle = false;
                        MCConstant.isBindTwitter = false;
                        MCConstant.isBindLine = false;
                        MCConstant.isBindMobile = false;
                        if (json.has("result")) {
                            // optString turns a nested object back into its JSON text, which is
                            // parsed again here; if "result" is not an object, the parse throws
                            // and handleResult reports the fail code with -1.
                            JSONObject result = new JSONObject(json.optString("result"));
                            // Only the presence of each key matters, whatever its value. For
                            // example, result {"is_fb_bind":1,"is_mobile_bind":1} yields bindList
                            // [FACEBOOK, MOBILE] with isBindFacebook and isBindMobile true and
                            // BindCount 2.
                            if (result.has("is_fb_bind")) {
                                MCConstant.isBindFacebook = true;
                                bindlist.put(MCConstant.LOGIN_THIRD_TYPE_FACEBOOK);
                            }
                            if (result.has("is_gi_bind")) {
                                MCConstant.isBindGoogle = true;
                                bindlist.put(MCConstant.LOGIN_THIRD_TYPE_GOOGLE_ID);
                            }
                            if (result.has("is_tw_bind")) {
                                MCConstant.isBindTwitter = true;
                                bindlist.put(MCConstant.LOGIN_THIRD_TYPE_TWITTER);
                            }
                            if (result.has("is_line_bind")) {
                                MCConstant.isBindLine = true;
                                bindlist.put(MCConstant.LOGIN_THIRD_TYPE_LINE);
                            }
                            if (result.has("is_mobile_bind")) {
                                MCConstant.isBindMobile = true;
                                bindlist.put(MCConstant.LOGIN_THIRD_TYPE_MOBILE);
                            }
                            json.put("bindList", bindlist);
                            // BindCount is the number of keys in result, so any extra key the
                            // server includes beyond the five checked above is counted too.
                            MCConstant.BindCount = result.length();
                            NetUtil.noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_SUCCESS, json, handler);
                        } else {
                            // A success without "result" counts as no bindings: all flags stay
                            // false, BindCount becomes 0, and no bindList is added.
                            MCConstant.BindCount = 0;
                            NetUtil.noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_SUCCESS, json, handler);
                        }
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Creates a payment order at a caller-supplied URL. It reads every product, price and role
     * field from MCPayModel's current order, so that order must be filled in before the call. On
     * success the handler gets the "result" value as text.
     */
    public static void getAliOrWXOrder(String url, final Handler handler) {
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        String userid = MCPersonalCenterModel.getInstance().getUserId();
        entity.setUrl(url);
        entity.add("appid", appid)
                .add("user_id", userid)
                .add("product_id", MCPayModel.Instance().order().getProductID())
                .add("price", MCPayModel.Instance().order().getPriceFen())
                .add("extend", MCPayModel.Instance().order().getExtendInfo())
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("server_id", MCPayModel.Instance().order().getServerId())
                .add("server_name", MCPayModel.Instance().order().getServerName())
                .add("role_id", MCPayModel.Instance().order().getRoleId())
                .add("role_name", MCPayModel.Instance().order().getRoleName())
                .add("vip", MCPayModel.Instance().order().getRoleVIP())
                .add("level", MCPayModel.Instance().order().getRoleLevel())
                .add("lang", MCConstant.languageCode + "")
                .add("description", "crystal");
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.GET_ORDER_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // optString gives the JSON text of an object result, or "" when "result"
                        // is absent, so the success payload is always a String.
                        NetUtil.noticeResult(MCConstant.GET_ORDER_SUCCESS, json.optString("result"), handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.GET_ORDER_FAIL, json, handler);
                    }
                });

            }
        });
    }

    /**
     * Verifies a Google Play purchase against the current pay order. The verify URL depends on
     * that order's subscription flag, and startReq takes pay_amount from the same order.
     */
    public static void googlePayVerify(String data, String signature, final Purchase purchase, final Handler handler) throws JSONException {
        String url = MCConfig.getInstance().getGooglePayCall(MCPayModel.Instance().order().getIsSubscription());
        startReq(data, signature, purchase, handler, url);
    }

    /**
     * Verifies a purchase when an order description is passed in separately. The URL is picked
     * from OrderInfo's subscription flag first; then the shared current order is replaced by a new
     * bean priced 0, so startReq sends pay_amount from that zero-priced order.
     */
    public static void googlePayVerify(String data, String signature, final Purchase purchase, final Handler handler, MCOrderInfoBean OrderInfo) throws JSONException {

        // This must run before setOrder below, because after the swap only the passed OrderInfo
        // still holds the subscription flag.
        String url = MCConfig.getInstance().getGooglePayCall(OrderInfo.getIsSubscription());
        MCPayModel.Instance().setOrder(new MCOrderInfoBean());
        MCPayModel.Instance().order().setPrice(0);
        startReq(data, signature, purchase, handler, url);
    }

    /**
     * Sends the purchase data and signature to the verify URL. data must be JSON text: a malformed
     * string throws JSONException to the caller before anything is sent, while missing fields are
     * sent as "" by optString. On success the handler gets the Purchase object itself, and on
     * failure the JSON from handleResult.
     */
    private static void startReq(String data, String signature, final Purchase purchase, final Handler handler, final String url) throws JSONException {
        MCHttpEntity entity = new MCHttpEntity();
        JSONObject jsonObject = new JSONObject(data);
        entity.setUrl(url);
        entity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("purchaseToken", jsonObject.optString("purchaseToken"))
                .add("packageName", jsonObject.optString("packageName"))
                .add("productId", jsonObject.optString("productId"))
                .add("developerPayload", jsonObject.optString("developerPayload"))
                .add("lang", MCConstant.languageCode + "")
                .add("pay_currency", "USD")
                .add("pay_amount", MCPayModel.Instance().order().getPriceFen())
                .add("purchase_data", data)
                .add("purchase_sign", signature);
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.GOOGLEPAY_CALL_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // The payload is the caller's Purchase object, not the server response, so
                        // whatever handles GOOGLEPAY_CALL_SUCCESS acts on the purchase that was
                        // verified.
                        NetUtil.noticeResult(MCConstant.GOOGLEPAY_CALL_SUCCESS, purchase, handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.GOOGLEPAY_CALL_FAIL, json, handler);
                    }
                });
                // This log runs after handleResult for every parsed or unparsed response; on
                // success handleResult has already logged the same body under its own title, so
                // that case is logged twice.
                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_googlepaycallback_request), url, res);
            }
        });
    }

    /**
     * Asks the server for a Google Play order, sending the current order's product, price and role
     * fields plus the notify URL. On success the handler gets an MCPayGooglePayBean holding the
     * server's pay key and order id.
     */
    public static void googleExchange(String pay_notify_url, final Handler handler) {
        // The endpoint differs for subscriptions, using the current order's flag in the same way
        // as the first googlePayVerify overload.
        String url = MCConfig.getInstance().getPayGooglePay(MCPayModel.Instance().order().getIsSubscription());
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        String userid = MCPersonalCenterModel.getInstance().getUserId();
        entity.setUrl(url);
        entity.add("appid", appid)
                .add("user_id", userid)
                .add("product_id", MCPayModel.Instance().order().getProductID())
                .add("price", MCPayModel.Instance().order().getPriceFen())
                .add("extend", MCPayModel.Instance().order().getExtendInfo())
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("server_id", MCPayModel.Instance().order().getServerId())
                .add("server_name", MCPayModel.Instance().order().getServerName())
                .add("role_id", MCPayModel.Instance().order().getRoleId())
                .add("role_name", MCPayModel.Instance().order().getRoleName())
                .add("vip", MCPayModel.Instance().order().getRoleVIP())
                .add("level", MCPayModel.Instance().order().getRoleLevel())
                .add("lang", MCConstant.languageCode + "")
                .add("pay_notify_url", pay_notify_url);
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.GET_GOOGLEPAY_KEY_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();

                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        MCPayGooglePayBean bean = new MCPayGooglePayBean();
                        // Both keys are required: getString throws when either is missing,
                        // handleResult then calls fail with -1, and the handler gets
                        // GET_GOOGLEPAY_KEY_FAIL with a parse-error JSON instead of a bean.
                        JSONObject result = new JSONObject(json.optString("result"));
                        bean.setGoogleKey(result.getString("google_pay_key"));
                        bean.setOrderId(result.getString("order_id"));
                        NetUtil.noticeResult(MCConstant.GET_GOOGLEPAY_KEY_SUCCESS, bean, handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.GET_GOOGLEPAY_KEY_FAIL, json, handler);
                    }
                });

            }
        });
    }

    /**
     * Verifies an Alipay or WeChat result by forwarding each entry of the given map as a form
     * field after appid. On success the handler gets only the server's "message" text.
     */
    public static void aliOrWXPayVerify(Map<String, String> stringStringMap, final String url, final Handler handler) {
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        entity.setUrl(url);
        entity.add("appid", appid);
        // Entries are added in the map's key-set iteration order, and nothing is filtered, so a
        // key named "appid" in the map is added as well.
        for (String key : stringStringMap.keySet()) {
            entity.add(key, stringStringMap.get(key));
        }
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.PAY_RESULT_VERIFY_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // optString yields "" when the success body has no message.
                        NetUtil.noticeResult(MCConstant.PAY_RESULT_VERIFY_SUCCESS, json.optString("message"), handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.PAY_RESULT_VERIFY_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Requests an SMS code for the given mobile number for the current user. On success the
     * handler gets the number as echoed back in result.mobile.
     */
    public static void sendSMS(String mobile, final Handler handler) {
        String url = MCConfig.getInstance().getMobileSendUrl();
        MCHttpEntity entity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        String userid = MCPersonalCenterModel.getInstance().getUserId();
        entity.setUrl(url);
        entity.add("appid", appid)
                .add("user_id", userid)
                .add("lang", MCConstant.languageCode + "")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile", mobile);

        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.SMS_SEND_MOBILE_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // "result" must be JSON object text containing "mobile"; if either is
                        // missing, the throw is caught by handleResult and reported as
                        // SMS_SEND_MOBILE_FAIL with -1.
                        JSONObject result = new JSONObject(json.getString("result"));
                        NetUtil.noticeResult(MCConstant.SMS_SEND_MOBILE_SUCCESS, result.getString("mobile"), handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.SMS_SEND_MOBILE_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Links a third-party account of login_type to the current user. On success the bind list is
     * refreshed and USER_THIRD_BIND_SUCCESS is posted with an empty payload; server error 10003 is
     * reported as USER_THIRD_BIND_REPEAT, and anything else as USER_THIRD_BIND_FAIL.
     */
    public static void thirdBind(int login_type, String token, String union_id, String secret_token, final Handler handler) {
        String url = MCConfig.getInstance().getPlatformUserBindUrl();
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl(url);
        entity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("lang", MCConstant.languageCode + "")
                .add("type", login_type + "")
                .add("union_id", union_id)
                .add("token", token)
                .add("secret_token", login_type == MCConstant.LOGIN_THIRD_TYPE_TWITTER ? secret_token : "");

        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.USER_THIRD_BIND_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // getBindList starts its own asynchronous request, so its
                        // USER_BIND_ACCOUNT_LIST result reaches the same handler separately from
                        // the success notice posted next.
                        getBindList(handler);
                        NetUtil.noticeResult(MCConstant.USER_THIRD_BIND_SUCCESS, "", handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        // Only this server code is singled out; the JSON passed on still carries
                        // the code and net_name that handleResult added.
                        if (errorno == 10003) {
                            NetUtil.noticeResult(MCConstant.USER_THIRD_BIND_REPEAT, json, handler);
                        } else {
                            NetUtil.noticeResult(MCConstant.USER_THIRD_BIND_FAIL, json, handler);
                        }
                    }
                });
            }
        });
    }

    /**
     * Logs in through a third-party token. If the server returns a list of accounts, a selection
     * dialog is shown; if it returns a single account, that account is stored and the SDK login
     * flow runs. Failures post USER_THIRD_PARAMS_FAIL.
     */
    public static void thirdLogin(int login_type, String token, String union_id, String secret_token, final Handler handler) {
        String url = MCConfig.getInstance().getPlatformUserThirdLoginUrl_v2();
        // This notice is posted before the request is built, so the handler receives code 7 before
        // any result of this login.
        NetUtil.noticeResult(7, "", handler);
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl(url);
        entity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("lang", MCConstant.languageCode + "")
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()))
                .add("type", login_type + "")
                .add("union_id", union_id)
                .add("token", token)
                .add("secret_token", login_type == MCConstant.LOGIN_THIRD_TYPE_TWITTER ? secret_token : "");

        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.USER_THIRD_PARAMS_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        // An array result means several accounts match the token. Code SUCCESS,
                        // yk_login false and the array as JSON text under "list" are added before
                        // the whole object goes to the dialog.
                        if (json.get("result") instanceof JSONArray) {
                            json.put("code", Common.SUCCESS.code)
                                    .put("yk_login", false)
                                    .put("list", ((JSONArray) json.get("result")).toString());
                            MCLoginThirdDialog dialog = MCLoginThirdDialog.getInstance(handler, json);
                            // The dialog uses the fragment manager of the context held by
                            // MCApiFactoryControl, so that context must be an Activity for this
                            // cast-free call to compile and run.
                            dialog.show(MCApiFactoryControl.getInstance().getContext().getFragmentManager(), "now");
                        } else {
                            // An object result must hold an "account" string; if it is missing,
                            // the throw is caught by handleResult and reported as
                            // USER_THIRD_PARAMS_FAIL.
                            String account = json.getJSONObject("result").getString("account");
                            // The account is saved under "ykaccount1" even when it is empty.
                            MCPreSharedUtil.setString("ykaccount1", account);
                            // Only a non-empty account triggers ZeusSDK.login with the stored
                            // login callback; with an empty account this branch posts nothing to
                            // the handler.
                            if (!account.isEmpty())
                                ZeusSDK.getInstance().login(MCCallbackBean.getInstance().getLoginCallback());
                        }
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.USER_THIRD_PARAMS_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Asks which third-party login types are enabled for this app and user, turning on
     * MCConstant's have flags and copying the LINE app id and Google client id when present. The
     * handler receives the raw "result" text.
     */
    public static void thirdType(final Handler handler) {
        String url = MCConfig.getInstance().getThirdLoginTypeUrl();
        // The flag is set before sending, so it stays true even if this request fails.
        MCConstant.HaveRequested = true;
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl(url);
        entity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId());

        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.THIRD_LOGIN_TYPE_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        JSONObject recivejob = new JSONObject(json.optString("result"));
                        // Flags are only switched on here, never cleared, so a type enabled by an
                        // earlier response stays on after a later one omits it.
                        if (recivejob.has("is_fb_login")) {
                            MCConstant.haveFacebook = true;
                        }
                        if (recivejob.has("is_gi_login")) {
                            MCConstant.haveGoogle = true;
                        }
                        if (recivejob.has("is_tw_login")) {
                            MCConstant.haveTwitter = true;
                        }
                        if (recivejob.has("is_line_login")) {
                            MCConstant.haveLine = true;
                        }

                        // When the key is absent, the previously stored id is left unchanged.
                        if (recivejob.has("line_appid")) {
                            MCConstant.LINEAPPID = recivejob.getString("line_appid");
                        }

                        if (recivejob.has("google_client_id")) {
                            MCConstant.GOOGLE_CLIENT_ID = recivejob.getString("google_client_id");
                        }
                        if (recivejob.has("is_mobile_login")) {
                            MCConstant.haveMobile = true;
                        }
                        // A missing "result" fails earlier, when recivejob is parsed from "", so
                        // reaching this line means the key exists.
                        NetUtil.noticeResult(MCConstant.THIRD_LOGIN_TYPE_SUCCESS, json.getString("result"), handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        NetUtil.noticeResult(MCConstant.THIRD_LOGIN_TYPE_FAIL, json, handler);
                    }
                });
            }
        });
    }

    /**
     * Sends text to the translation endpoint as a JSON body with signed headers. This method does
     * not use handleResult: whatever body comes back is posted as GOOGLE_TRANSLATION_SUCCESS and
     * then logged, so error bodies from the server also arrive under the success code.
     */
    public static void translation(String lang, String content, final Handler handler) {
        String url = MCConfig.getInstance().getTranslation();
        // Keeps the first 10 digits of the millisecond clock, which for a 13-digit value is the
        // time in whole seconds; for example, "1234567890123" becomes "1234567890".
        String nowtime = (System.currentTimeMillis() + "").subSequence(0, 10) + "";
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl(url);

        // The signature is computed from the same timestamp sent in the Date and timestamp
        // headers, together with the target language and content, so all three headers must use
        // this one nowtime value.
        entity.addHeader("Signature", MCTranslationProcess.getSignature(nowtime, lang, content));
        entity.addHeader("Date", nowtime);
        entity.addHeader("timestamp", nowtime);
        JSONObject contentObject = new JSONObject();
        try {
            contentObject.put("app_id", "test")
                    .put("user_id", MCPersonalCenterModel.getInstance().getUserId())
                    .put("target", lang)
                    .put("content", content);
        } catch (JSONException e) {
            // A put failure only prints the trace, and the request still goes out with whatever
            // fields were added before it.
            e.printStackTrace();
        }
        // The JSON text becomes the request body in place of the form fields that add() builds in
        // the other methods.
        entity.setParamForm(contentObject.toString());

        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.GOOGLE_TRANSLATION_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                NetUtil.noticeResult(MCConstant.GOOGLE_TRANSLATION_SUCCESS, res, handler);
                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_translation_request), url, res);
            }
        });
    }

    /**
     * Changes the current user's display name. The body is parsed inline: on success the handler
     * gets an empty string, and on failure a message string taken from the server or from the
     * local error table.
     */
    public static void updatenickName(String nikeName, final Handler handler) {
        String url = MCConfig.getInstance().getUpdateUserInfoUrl();
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl(url);
        entity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("name", nikeName);
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.UPDATE_NIKE_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject netback = new JSONObject(res);
                    int error_no = netback.getInt("error_no");
                    if (error_no == 0) {
                        NetUtil.noticeResult(MCConstant.UPDATE_NIKE_SUCCESS, "", handler);
                    } else {
                        String err_msg;
                        if (!TextUtils.isEmpty(netback.optString("message"))) {
                            err_msg = netback.optString("message");
                        } else {
                            err_msg = MCErrorCodeUtil.getErrorMsg(error_no);
                        }
                        NetUtil.noticeResult(MCConstant.UPDATE_NIKE_FAIL, err_msg, handler);
                    }
                    // Logging happens only when the body parsed; a parse failure skips it and
                    // reports UPDATE_NIKE_FAIL with the dataError text.
                    MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_update_nickname_request), url, res);
                } catch (JSONException e) {
                    NetUtil.noticeResult(MCConstant.UPDATE_NIKE_FAIL, dataError(e.getLocalizedMessage()), handler);
                } catch (Exception e) {
                    NetUtil.noticeResult(MCConstant.UPDATE_NIKE_FAIL, dataError(e.getLocalizedMessage()), handler);
                }
            }
        });
    }

    /**
     * Uploads the given role's server, id, name, VIP and level, with the current user and device.
     * Success posts the whole response text, and failure posts a message string, following the
     * inline pattern of updatenickName.
     */
    public static void uploadRole(Role role, final Handler handler) {
        String url = MCConfig.getInstance().getUploadRoleUrl();
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl(url);
        entity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("server_id", role.getServerId())
                .add("server_name", role.getServerName())
                .add("role_id", role.getRoleId())
                .add("role_name", role.getRoleName())
                .add("vip", role.getRoleVip())
                .add("level", role.getRoleLevel())
                .add("lang", MCConstant.languageCode + "");
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.UPLOAD_ROLE_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject netback = new JSONObject(res);
                    int error_no = netback.getInt("error_no");
                    if (error_no == 0) {
                        NetUtil.noticeResult(MCConstant.UPLOAD_ROLE_SUCCESS, netback.toString(), handler);
                    } else {
                        String err_msg;
                        if (!TextUtils.isEmpty(netback.optString("message"))) {
                            err_msg = netback.optString("message");
                        } else {
                            err_msg = MCErrorCodeUtil.getErrorMsg(error_no);
                        }
                        NetUtil.noticeResult(MCConstant.UPLOAD_ROLE_FAIL, err_msg, handler);
                    }
                    MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_uploadrole_request), url, res);
                } catch (JSONException e) {
                    NetUtil.noticeResult(MCConstant.UPLOAD_ROLE_FAIL, dataError(e.getLocalizedMessage()), handler);
                } catch (Exception e) {
                    NetUtil.noticeResult(MCConstant.UPLOAD_ROLE_FAIL, dataError(e.getLocalizedMessage()), handler);
                }
            }
        });
    }

    /**
     * Loads the current user's account and nickname into an MCChannelAndGameinfoBean for
     * GET_USER_INFO_SUCCESS; errors post a message string under GET_USER_INFO_FAIL.
     */
    public static void userInfo(final Handler handler) {
        String url = MCConfig.getInstance().getUserInfoUrl();
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl(url);
        entity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId());
        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.GET_USER_INFO_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject netback = new JSONObject(res);
                    int error_no = netback.getInt("error_no");
                    if (error_no == 0) {
                        MCChannelAndGameinfoBean getInfoBean = new MCChannelAndGameinfoBean();
                        // "result" must be object text; a missing or non-object value makes this
                        // parse throw, which is reported as GET_USER_INFO_FAIL.
                        JSONObject jsonObject = new JSONObject(netback.optString("result"));
                        // isNull is true when "account" is absent or JSON null at the top level,
                        // in which case result.account is used. For example,
                        // {"error_no":0,"result":{"account":"a1"}} gives "a1", while a top-level
                        // "account" takes priority over the one inside result.
                        getInfoBean.setAccount(netback.isNull("account") ? jsonObject.getString("account") : netback.optString("account"));
                        // The nickname follows the same rule, but the fallback field inside result
                        // is "name", not "nickname".
                        getInfoBean.setNikeName(netback.isNull("nickname") ? jsonObject.getString("name") : netback.optString("nickname"));
                        NetUtil.noticeResult(MCConstant.GET_USER_INFO_SUCCESS, getInfoBean, handler);
                    } else {
                        String err_msg;
                        if (!MCTextUtil.isEmpty(netback.optString("message"))) {
                            err_msg = netback.optString("message");
                        } else {
                            err_msg = MCErrorCodeUtil.getErrorMsg(error_no);
                        }
                        NetUtil.noticeResult(MCConstant.GET_USER_INFO_FAIL, err_msg, handler);
                    }
                    MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_userinfo_request), url, res);
                } catch (JSONException e) {
                    NetUtil.noticeResult(MCConstant.GET_USER_INFO_FAIL, dataError(e.getLocalizedMessage()), handler);
                } catch (Exception e) {
                    NetUtil.noticeResult(MCConstant.GET_USER_INFO_FAIL, dataError(e.getLocalizedMessage()), handler);
                }
            }
        });
    }

    /**
     * Removes a third-party link from the current user, with the same token fields and
     * Twitter-only secret as thirdBind. On success it clears the matching isBind flag and posts an
     * empty payload; failures post a message string.
     */
    public static void thirdUnBind(int login_type, String token, String union_id, String secret_token, final Handler handler) {
        String url = MCConfig.getInstance().getUserUnBindThirdAccount();
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl(url);
        entity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("lang", MCConstant.languageCode + "")
                .add("type", login_type + "")
                .add("union_id", union_id)
                .add("token", token)
                .add("secret_token", login_type == MCConstant.LOGIN_THIRD_TYPE_TWITTER ? secret_token : "");

        entity.setHandler(handler);
        entity.setCallBackCode(MCConstant.UNBIND_THIRD_ACCOUNT_FAIL);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // NetUtil has already reported the failure to the handler under this code
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject netback = new JSONObject(res);
                    int error_no = netback.getInt("error_no");
                    if (error_no == 0) {
                        JSONObject jsonObject = new JSONObject(netback.optString("result"));
                        // The flag to clear is picked from the type echoed back in result, not
                        // from login_type. Types "1", "2", "3", "6" and "10" map to Facebook,
                        // Twitter, LINE, Google and mobile; any other type, or a missing type,
                        // leaves all flags as they were.
                        if (jsonObject.has("type")) {
                            String type = jsonObject.getString("type");
                            switch (type) {
                                case "1":
                                    MCConstant.isBindFacebook = false;
                                    break;
                                case "2":
                                    MCConstant.isBindTwitter = false;
                                    break;
                                case "3":
                                    MCConstant.isBindLine = false;
                                    break;
                                case "6":
                                    MCConstant.isBindGoogle = false;
                                    break;
                                case "10":
                                    MCConstant.isBindMobile = false;
                                    break;
                            }
                        }
                        NetUtil.noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_SUCCESS, "", handler);
                    } else {
                        String err_msg;
                        if (!TextUtils.isEmpty(netback.optString("message"))) {
                            err_msg = netback.optString("message");
                        } else {
                            err_msg = MCErrorCodeUtil.getErrorMsg(error_no);
                        }
                        NetUtil.noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_FAIL, err_msg, handler);
                    }
                    MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_userbind_request), url, res);
                } catch (JSONException e) {
                    NetUtil.noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_FAIL, dataError(e.getLocalizedMessage()), handler);
                } catch (Exception e) {
                    NetUtil.noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_FAIL, dataError(e.getLocalizedMessage()), handler);
                }
            }
        });
    }


    /**
     * Looks up accounts for one or more third-party union ids of a given type. The caller's buffer
     * is sent as a single union_id string. Success posts the server JSON as
     * FACEBOOK_GET_USERINFO_SUCCESS, and failures post JSON text as FACEBOOK_GET_USERINFO_FAIL.
     */
    public static void getAccountByUnionId(StringBuffer unionIds, int type, final Handler handler) {
        String url = MCConfig.getInstance().getGetAccountById();
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl(url);
        entity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("type", type + "")
                .add("union_id", unionIds.toString());
        entity.setHandler(handler);
        entity.setCallBackCode(10043);
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                handleResult(res, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject json) {
                        NetUtil.noticeResult(MCConstant.FACEBOOK_GET_USERINFO_SUCCESS, json, handler);
                    }

                    @Override
                    public void fail(int errorno, JSONObject json) throws JSONException {
                        // Whatever code the incoming JSON carries is replaced, so both the
                        // server-error path and the -1 parse-error path report ZEUS_SERVICE_FAIL;
                        // the object is then posted as text rather than as a JSONObject.
                        json.put("code", Common.ZEUS_SERVICE_FAIL.code);
                        NetUtil.noticeResult(MCConstant.FACEBOOK_GET_USERINFO_FAIL, json.toString(), handler);
                    }
                });
            }
        });
    }

    private static String netError(String error) {
        String res = MCResUtil.getString(R.string.XG_Public_Net_Error);
        res = TextUtils.isEmpty(error) ? res : res + " \nerror: " + error;
        return res;
    }

    /**
     * Builds the user-facing parse-failure message. A null or empty detail returns the localized
     * base text alone; otherwise the detail is appended after a space, a newline and "error: ".
     * For example, detail "bad json" gives the base text followed by " \nerror: bad json".
     */
    private static String dataError(String error) {
        String res = MCResUtil.getString(R.string.XG_parse_data_exception);
        res = TextUtils.isEmpty(error) ? res : res + " \nerror: " + error;
        return res;
    }

    private static boolean paramInvalid(Handler handler, int callbackCode, Object... objects) {
        boolean invalid = false;
        for (Object o : objects) {
            if (o == null) {
                invalid = true;
                break;
            }
        }
        // the check result is not enforced; requests are always sent
        return false;
    }

    /**
     * The contract handleResult uses for responses. success receives the parsed body when error_no
     * is 0. fail receives the server's error_no with the body plus code and net_name, or -1 with a
     * parse-error JSON. Either method may throw JSONException, which handleResult turns into a -1
     * failure.
     */
    interface HandleCallback {
        void success(JSONObject json) throws JSONException;

        void fail(int errorno, JSONObject json) throws JSONException;
    }

    /**
     * Shared response dispatcher: it parses the body, branches on error_no, and guarantees at most
     * one success call, with parse problems in the body or inside success redirected to fail(-1).
     */
    private static void handleResult(String result, String url, HandleCallback handleCallback) {
        try {
            JSONObject netback = new JSONObject(result);
            // getInt throws when error_no is missing or not a number, so a non-JSON body and a
            // JSON body without error_no both go to the catch below.
            int error_no = netback.getInt("error_no");

            if (error_no == 0) {
                // The log call comes after success, so if success throws, the body is not logged
                // and the catch below calls fail(-1) even though the server reported error_no 0.
                handleCallback.success(netback);
                MCCallbackBean.getInstance().getLogCallback().onLogResult("网络请求日志", url, result);
            } else {
                // Every server-side failure gets the ZEUS_SERVICE_FAIL code and the endpoint name
                // from NetUtil.splitUrl, so handlers can show which request failed.
                netback.put("code", Common.ZEUS_SERVICE_FAIL.code).put("net_name", NetUtil.splitUrl(url));
                handleCallback.fail(error_no, netback);
            }
        } catch (JSONException e) {
            try {
                // This also runs when fail itself threw in the error branch above, in which case
                // fail is called a second time, now with -1 and a parse-error JSON built from the
                // exception message.
                handleCallback.fail(-1, Common.DATA_PARSE_ERROR.jsonWithMsg(e.getMessage()).put("net_name", NetUtil.splitUrl(url)));
                e.printStackTrace();
            } catch (JSONException e1) {
                // If building or delivering the parse-error JSON throws as well, only the trace is
                // printed, and no callback reaches the handler for this response.
                e.printStackTrace();
            }
        }
    }
}
