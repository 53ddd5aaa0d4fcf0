/*
 * Sends text to the translation service and hands the reply to the translation callback held in
 * MCCallbackBean. translation passes the target and the text to MCZeusService together with the
 * handler. The handler turns the success or fail message into a matching result under the
 * translation code, using the message object's string form as the payload.
 */
package com.jaldavel.zeussdk.model;

import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * 翻译
 */

public class MCTranslationModel
{

    private static final String TAG = "MCTranslationModel";


    private static MCTranslationModel translationModel = null;

    public static MCTranslationModel instance()
    {
        if (translationModel == null)
        {
            translationModel = new MCTranslationModel();
        }

        return translationModel;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first calls instance(). Messages with other codes are ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MCConstant.GOOGLE_TRANSLATION_SUCCESS:

                    MCCallbackBean.success(MCCallbackBean.getInstance().getTranslationCallback(), MCConstant.UNITY_CALLBACK_TRANSLATION_CODE, msg.obj.toString());

                    break;

                case MCConstant.GOOGLE_TRANSLATION_FAIL:

                    MCCallbackBean.fail(MCCallbackBean.getInstance().getTranslationCallback(), MCConstant.UNITY_CALLBACK_TRANSLATION_CODE, msg.obj.toString());
                    break;
            }
        }


    };


    public void translation(String text, String target)
    {
        MCLogUtil.w(TAG, "translation text" + text);
        MCZeusService.translation(target,text,mHandler);
    }
}
