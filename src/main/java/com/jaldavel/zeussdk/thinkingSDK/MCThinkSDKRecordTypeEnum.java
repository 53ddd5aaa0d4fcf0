package com.jaldavel.zeussdk.thinkingSDK;

import com.jaldavel.zeussdk.common.MCConstant;

/**
 * Names the request types whose network time and errors are recorded (MCNetUtil). Where
 * MCConstant has a NET_CODE name for the same request, that name is the value.
 */
public enum MCThinkSDKRecordTypeEnum {
    Type_GameInfo(MCConstant.NET_CODE_GAME_INFO),
    Type_Login(MCConstant.NET_CODE_LOGIN),
    Type_Register(MCConstant.NET_CODE_REGISTER),
    Type_LoginType(MCConstant.NET_CODE_THIRD_TYPE),
    Type_Bind(MCConstant.NET_CODE_THIRD_BIND),
    Type_UnBind(MCConstant.NET_CODE_THIRD_UN_BIND),
    Type_GetBindList(MCConstant.NET_CODE_GET_BIND_LIST),
    Type_UserInfo(MCConstant.NET_CODE_USER_INFO),
    Type_NickName(MCConstant.NET_CODE_UPDATE_NICKNAME),
    Type_SendMessage(MCConstant.NET_CODE_SEND_SMS),
    Type_Translation(MCConstant.NET_CODE_TRANSLATION),
    Type_UploadRole(MCConstant.NET_CODE_UPLOAD_ROLE),
    Type_GooglePay(MCConstant.NET_CODE_GOOGLE_EXCHANGE),
    Type_GooglePayCall(MCConstant.NET_CODE_GOOGLE_PAY_VERIFY),
    Type_GetOrder(MCConstant.NET_CODE_GET_ALI_OR_WX_ORDER),
    Type_ResultVerify(MCConstant.NET_CODE_ALI_OR_WX_VERIFY),
    /**
     * These have no NET_CODE constant in MCConstant, so the value is a literal name.
     */
    Type_RealName("RealName"),
    Type_PayLimit("PayLimit"),
    Type_RemainingTime("RemainingTime");

    private final String value;

    MCThinkSDKRecordTypeEnum(String value) {
        this.value = value;
    }

    /**
     * The value, not name(), is what gets recorded. Renaming a constant therefore does not change
     * the records.
     */
    public String getValue() {
        return value;
    }
}
