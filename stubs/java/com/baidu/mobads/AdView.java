package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu ad SDK's banner (the SDK is not rebuilt here): a plain placeholder that
 * fetches no ad and tells its listener onAdShow once it is shown, and nothing else.
 */
public class AdView extends TextView {

    private AdViewListener mListener;
    private boolean mShown;

    public AdView(Context context, String placeId) {
        super(context);
        setText("AD");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
        setPadding(40, 10, 40, 10);
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mShown && mListener != null) {
            mShown = true;
            mListener.onAdShow(new JSONObject());
        }
    }
}
