/*
 * Shows either the user agreement or the privacy policy as a scrolling list of titled sections,
 * picked by the CharSequence that Builder.setShowType stores under KEY_MESSAGE. Builder.show
 * creates the fragment with those arguments and commits it. onCreateView then reads the value and
 * fills a MCSMSLoginAgreementAdapter with numbered title/content string pairs looked up by
 * resource name. The back and close buttons both just dismiss it.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class MCSMSLoginAgreementDialog extends DialogFragment {
    private static final String TAG ="SMSLoginAgreementDialog";
    /**
     * This arguments key is read back in onCreateView. It holds the show type, which is compared
     * against "agreement" and "privacy".
     */
    protected static final String KEY_MESSAGE = "ag_message";
    private View.OnClickListener onClickListener;

    private Context context;

    public MCSMSLoginAgreementDialog() {
    }

    /**
     * The context is kept for name-based resource lookups; an instance recreated by the system
     * through the no-argument constructor takes the activity it is attached to in onCreate.
     */
    public MCSMSLoginAgreementDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MCInflaterUtil.getIdByName(context, "layout",
                "mc_dialog_sms_login_agreement"), container, false);
        Bundle bundle = getArguments();
        // Without arguments the bare layout is returned, with no button listeners, no list content
        // and none of the window styling below.
        if (bundle == null) {
            return view;
        }

        LinearLayout btnBack = view.findViewById(MCInflaterUtil.getIdByName(context, "id","ll_btnBack"));
        final LinearLayout btnClose = view.findViewById(MCInflaterUtil.getIdByName(context, "id","ll_btnClose"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCSMSLoginAgreementDialog.this.dismissAllowingStateLoss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MCSMSLoginAgreementDialog.this.dismissAllowingStateLoss();
            }
        });
        // Despite the variable name, this is the show type compared below.
        CharSequence title = bundle.getCharSequence(KEY_MESSAGE);
        ListView listView=view.findViewById(MCInflaterUtil.getIdByName(context,"id","listView_agreement"));
        MCSMSLoginAgreementAdapter mAdapter=new MCSMSLoginAgreementAdapter(context);
        listView.setAdapter(mAdapter);
        TextView mc_agreement_title = view.findViewById(MCInflaterUtil.getIdByName(context, "id", "mch_agreement_title"));
        // equals is called on the stored CharSequence, so only a value equal to the String
        // "agreement" matches here. A value matching neither this nor "privacy" leaves the list
        // empty and the heading unchanged.
        if(!TextUtils.isEmpty(title)&&title.equals("agreement")){
            // getIdByName returns an int, so this uses setText's string-resource overload and
            // shows that resource's text.
            mc_agreement_title.setText(MCInflaterUtil.getIdByName(context,"string","XG_Mobile_Agreement_Title"));
            // Pairs XG_Mobile_Agreement_TitleN with XG_Mobile_Agreement_ContentN for N from 1 to
            // 14; for example, N=3 adds Title3 over Content3. Each added row triggers its own list
            // refresh.
            for(int i=1;i<=14;i++){
                mAdapter.addListData(getResources().getString(MCInflaterUtil.getIdByName(context,"string","XG_Mobile_Agreement_Title"+i)),getResources().getString(
                                MCInflaterUtil.getIdByName(context,"string","XG_Mobile_Agreement_Content"+i)));

            }
        }else if(!TextUtils.isEmpty(title)&&title.equals("privacy")){
            mc_agreement_title.setText(MCInflaterUtil.getIdByName(context,"string","XG_Mobile_Privacy_Title"));
            // Same pairing for the privacy text, with N from 1 to 10.
            for(int i=1;i<=10;i++){
                mAdapter.addListData(getResources().getString(MCInflaterUtil.getIdByName(context,"string","XG_Mobile_Privacy_Title"+i)),getResources().getString(
                        MCInflaterUtil.getIdByName(context,"string","XG_Mobile_Privacy_Content"+i)));

            }
        }

        // Taps outside the dialog do not close it; only the two buttons do.
        getDialog().setCanceledOnTouchOutside(false);
        // The no-title feature is requested here, before the dialog receives this view as its
        // content, which requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }



    public void setOkClick(View.OnClickListener okClick) {
        this.onClickListener = okClick;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();

    }



    public static class Builder {
        private MCSMSLoginAgreementDialog dialog;
        private Bundle mBundle = new Bundle();
        private View.OnClickListener okClickListener;

        public Builder setShowType(CharSequence message) {
            this.mBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        public Builder setOKClick(View.OnClickListener okClick) {
            this.okClickListener = okClick;
            return this;
        }

        /**
         * Passes the activity as the constructor context, so name-based lookups have a context
         * from the start.
         */
        private MCSMSLoginAgreementDialog create(Activity context) {
            dialog = new MCSMSLoginAgreementDialog(context);
            dialog.setArguments(this.mBundle);
            dialog.setOkClick(this.okClickListener);
            return dialog;
        }
        /**
         * A null manager is logged and returns null without creating a dialog. Otherwise the
         * fragment is added under TAG and committed with commitAllowingStateLoss, which does not
         * throw if the activity has already saved its state, but the transaction can be lost if
         * that state is later restored.
         */
        public MCSMSLoginAgreementDialog show(Activity context, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCSMSLoginAgreementDialog dialog = create(context);
            MCLogUtil.d(TAG, "show SMSLoginAgreementDialog.");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, TAG);
            ft.show(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }
}
