/*
 * Chooses a survey backend from an integer index and, when one was chosen, opens the SurveyMonkey
 * activity with the given code through the context held by MCApiFactoryControl.
 */
package com.jaldavel.zeussdk.interfae.implement;

import android.content.Intent;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.interfae.MCQuestionInterface;

public class MCQuestionProxy implements MCQuestionInterface {

    /**
     * Both type constants are non-final and unset here, so they hold zero until assigned; a zero
     * index then matches MC_Question_SurveyMonkey.
     */
    public static int MC_CustomerServiceProxyType;
    public static int MC_Question_SurveyMonkey;

    private MCQuestionInterface instance = null;

    public MCQuestionProxy(int index) {
        if (index == MC_Question_SurveyMonkey) {
            instance = new MCQuestionSurveyMonkeyImpl();
        }
    }

    @Override
    public void send(String code) {
        if (instance != null) {
            // The instance only gates the launch; the activity is started by class and reads the
            // code from its COLLECTOR_HASH extra.
            Intent intent = new Intent(MCApiFactoryControl.getInstance().getContext(), MCQuestionSurveyMonkeyImpl.class);
            intent.putExtra(MCQuestionSurveyMonkeyImpl.COLLECTOR_HASH, code);
            MCApiFactoryControl.getInstance().getContext().startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Object respondent) {

    }

    @Override
    public void onFail(Object error) {

    }

}
