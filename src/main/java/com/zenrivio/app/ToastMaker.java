package com.zenrivio.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.framework.LayoutIds;
import com.zenrivio.framework.ViewIds;

/**
 * Toast 생성 helper 클래스 
 */
public class ToastMaker {

    /**
     * <code>context</code>를 이용해서 resource id에 해당하는 
     * string 값으로 Toast 생성 
     * @param context    컨텍스트 객체
     * @param resId      문자열 리소스 번호
     * @param duration   Toast 유지 시간 값 
     * @return Toast 객체 
     */
    public static Toast makeToastFromResource(Context context, int resId, int duration) {
        // Throws if resId is not a valid resource in this context.
        CharSequence text = context.getResources().getText(resId);
        return makeToast(context, text, duration);
    }
    
    /**
     * <code>context</code>와 <code>text</code>를 이용해서 Toast 생성 
     * @param context    컨텍스트 객체
     * @param text       보여질 문자열 객체
     * @param duration   Toast 유지 시간 값 
     * @return Toast 객체 
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the toast itself hosts the view.
        View view = inflater.inflate(LayoutIds.toast_layout, null);
        // The layout must contain a TextView with this id, or the cast or setText fails.
        TextView textView = (TextView) view.findViewById(ViewIds.toast_text);
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
