/*
 * Holds one coupon card in the same pager as the advice cards, which come first, so a coupon's
 * pager position is offset by the advice count. The constructor sets fonts, hides the dismiss and
 * remove buttons in pop-up mode 1, and attaches one shared link listener to the image, title and
 * link text. bindCoupon sets the edge padding, fills the texts, resolves the image URL, and then
 * either shows a cached icon or starts a background loader that reports back to this holder.
 */
package com.zenrivio.advisory.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.utils.AdviceMetadata;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.debug.DebugSettings;

class CouponViewHolder extends MultiAdviceViewHolder {
	
    Coupon coupon;
    /**
     * Target address opened by CouponLinkClickListener, which may add a scheme to it in place.
     */
    String url;
    /**
     * Resolved image address, used both as the icon cache key and as the loader's source.
     */
    public String imageUrl;
    public ImageView imageView;

    private View leftPaddingView;
    private View rightPaddingView;

    public CouponViewHolder(MultiAdviceActivity activity, View view) {
		super(activity, view);

        TextView cTitle = (TextView)view.findViewById(R.id.coupon_title);
        TextView cDesc = (TextView)view.findViewById(R.id.coupon_desc);
        TextView cLink = (TextView)view.findViewById(R.id.coupon_link);
        Button dismiss = (Button)view.findViewById(R.id.left_button);
        Button remove = (Button)view.findViewById(R.id.right_button);
        imageView = (ImageView)view.findViewById(R.id.coupon_image);
        leftPaddingView = view.findViewById(R.id.left_padding_view);
        leftPaddingView.setLayoutParams(activity.pageLayoutParams);
        rightPaddingView = view.findViewById(R.id.right_padding_view);
        rightPaddingView.setLayoutParams(activity.pageLayoutParams);

        cTitle.setTypeface(activity.fontMedium);
        cDesc.setTypeface(activity.fontRegular);
        cLink.setTypeface(activity.fontLight);
        dismiss.setTypeface(activity.fontMedium);
        remove.setTypeface(activity.fontMedium);

        // In pop-up mode 1 the card has no dismiss or remove actions, so those buttons are hidden
        // while their listeners stay attached.
        if (activity.popUpMode == 1) {
            dismiss.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
        }

        // A single listener instance serves all three views, so the image, title and link text all
        // open the same address.
        CouponLinkClickListener browseShopping = new CouponLinkClickListener(this,
        		activity);
        imageView.setOnClickListener(browseShopping);
        cTitle.setOnClickListener(browseShopping);
        cLink.setOnClickListener(browseShopping);
        dismiss.setOnClickListener(new CouponDismissListener(this, activity));
        remove.setOnClickListener(new CouponRemoveListener(this, activity));
    }

    public void bindCoupon(Coupon cp){
        this.coupon = cp;

        // Looks the coupon up by equality in the activity's coupon list; the result is the
        // coupon's index among coupons only, not its pager position.
        int pos = activity.coupons.indexOf(this.coupon);

        // In pop-up mode the pager position is advices.size() + pos. Example: with 2 advices and 3
        // coupons the adapter holds 5 items, so pos 2 gives 4 == 5 - 1 and only the right padding
        // shows. The left padding shows only when there are no advices and this is the first
        // coupon.
        if (activity.popUpMode == 1){
            if (pos == 0 && activity.advices.size() == 0) {
                leftPaddingView.setVisibility(View.VISIBLE);
                rightPaddingView.setVisibility(View.GONE);
            } else if (activity.adapter.getItemCount() - 1 == activity.advices.size() + pos) {
                leftPaddingView.setVisibility(View.GONE);
                rightPaddingView.setVisibility(View.VISIBLE);
            } else {
                leftPaddingView.setVisibility(View.GONE);
                rightPaddingView.setVisibility(View.GONE);
            }
        } else {
            // Outside pop-up mode the right padding always shows, and the left padding shows only
            // when there are no advices.
            int visible = activity.advices.isEmpty() ? View.VISIBLE : View.GONE;
            leftPaddingView.setVisibility(visible);
            rightPaddingView.setVisibility(View.VISIBLE);
        }

        TextView cName = (TextView)itemView.findViewById(R.id.product_name);
        TextView cTitle = (TextView)itemView.findViewById(R.id.coupon_title);
        TextView cDesc = (TextView)itemView.findViewById(R.id.coupon_desc);
        TextView cLink = (TextView)itemView.findViewById(R.id.coupon_link);

        cName.setText(coupon.getProduct());
        cTitle.setText(coupon.getSummary());
        cDesc.setText(coupon.getDescription());
        cLink.setText(coupon.getUrl());

        // Pop-up mode 1 coupons carry a relative image path, which is joined to a server base
        // address; that base switches to the development host when the debug-log flag is set.
        // Other coupons already carry a full image address.
        if(coupon.getPopUpMode() == 1){
        	boolean flag = DebugSettings.readFlag(activity.getApplicationContext(),
                    "debuglog_enabled", false);
            String base =
                "https://advisory.example/";
            if (flag) {
                base = "https://dev.advisory.example/";
            }
            imageUrl = base + "file/" + coupon.getImageUrl();
        }
        else{
            imageUrl = coupon.getImageUrl();
        }
        url = coupon.getUrl();
		// A cached bitmap is shown at once. Otherwise the image is cleared first, so a recycled
		// card does not show the previous coupon's picture while the loader runs.
		Bitmap cached = AdviceMetadata.getIcon(activity, imageUrl);
		if (cached != null) {
			imageView.setImageBitmap(cached);
		} else {
			imageView.setImageBitmap(null);
			CouponIconLoader iconLoader = new CouponIconLoader(activity, imageUrl);
			iconLoader.addListener(this);
			BackgroundExecutor.submit(iconLoader);
		}
    }
}
