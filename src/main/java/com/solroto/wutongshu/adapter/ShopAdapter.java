/*
 * Backs a shop page list: the first row shows the shop's header, taken from one CodeResponseInfo
 * (icon, phone, profile, address and activity text), and each row also shows one ShopInfo with a
 * left and a right item, each an image and a name. getCount, getView and the ViewHolder work
 * together: a recycled row view keeps its looked-up children in its tag, and every section's
 * visibility is set again on each bind. Tapping the phone area builds a dial intent from the phone
 * text on screen.
 */
package com.solroto.wutongshu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.bean.ShopInfo;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Source of the header row only; it is read on every bind of position 0, so it must be
     * non-null then.
     */
    private CodeResponseInfo codeResponseInfo;
    /**
     * Goods rows; row i binds shopInfos.get(i), so with 3 entries there are 3 rows and row 0 also
     * carries the header.
     */
    private List<ShopInfo> shopInfos;

    public ShopAdapter(Context context, CodeResponseInfo codeResponseInfo, List<ShopInfo> shopInfos) {
        this.context = context;
        this.codeResponseInfo = codeResponseInfo;
        this.shopInfos = shopInfos;
    }

    // Always at least one row, so the shop header is shown even without goods
    @Override
    public int getCount() {
        return shopInfos.size() == 0 ? 1 : shopInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only while the list is non-empty; the single header row reported for an empty list
        // has no item behind it.
        return shopInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflate and look up children only for a new row view; a recycled view brings its
        // ViewHolder back through the tag.
        if (convertView == null) {
            // attachToRoot is false because the list view adds the returned view to the parent
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Only row 0 shows the header, and other rows must hide it explicitly, since a recycled
        // view that last showed row 0 would otherwise still show it.
        if (position == 0) {
            holder.topLinear.setVisibility(View.VISIBLE);
            MyApplication.loader.displayImage(codeResponseInfo.getHeadImg(), holder.shopicon, MyApplication.options);
            holder.phone.setText(codeResponseInfo.getPhone());
            holder.description.setText(codeResponseInfo.getProfile());
            holder.address.setText(codeResponseInfo.getAddress());
            holder.disconunt.setText(codeResponseInfo.getActivityText());
            // With no goods, row 0 is the header alone.
            if (shopInfos.size() == 0) {
                holder.bottomLinear.setVisibility(View.GONE);
                holder.activityLinear.setVisibility(View.GONE);
            }
        } else {
            holder.topLinear.setVisibility(View.GONE);
        }
        // Both sections are made visible again here because a recycled view may have had them
        // hidden.
        if (shopInfos.size() != 0) {
            holder.bottomLinear.setVisibility(View.VISIBLE);
            holder.activityLinear.setVisibility(View.VISIBLE);
            // Example: with 3 goods, position 2 reads shopInfos.get(2); getCount equals the list
            // size when it is non-empty, so the index stays in range.
            ShopInfo shopInfo = shopInfos.get(position);
            MyApplication.loader.displayImage(shopInfo.getIconLeft(), holder.foodiconLeft, MyApplication.options);
            MyApplication.loader.displayImage(shopInfo.getIconRight(), holder.foodiconRight, MyApplication.options);
            holder.foodnameLeft.setText(shopInfo.getShopLeft());
            holder.foodnameRight.setText(shopInfo.getShopRight());
        } else {
            holder.bottomLinear.setVisibility(View.GONE);
            holder.activityLinear.setVisibility(View.GONE);
        }
        // A new listener on each bind; it keeps the phone TextView and reads its text only when
        // tapped.
        holder.phoneLinear.setOnClickListener(new ShopOnClickListener(holder.phone));

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so getView skips repeated findViewById
     * calls on recycled views.
     */
    class ViewHolder {
        private LinearLayout topLinear;
        private LinearLayout phoneLinear;
        private LinearLayout bottomLinear;
        private LinearLayout activityLinear;

        private ImageView shopicon;
        private TextView phone;
        private TextView description;
        private TextView address;
        private TextView disconunt;

        private ImageView foodiconLeft;
        private ImageView foodiconRight;
        private TextView foodnameLeft;
        private TextView foodnameRight;
        private TextView attention;
        private TextView chat;
        private TextView report;

        ViewHolder(View view) {
            topLinear = (LinearLayout) view.findViewById(R.id.item_shop_top_linear);
            phoneLinear = (LinearLayout) view.findViewById(R.id.item_shop_phone_linear);
            bottomLinear = (LinearLayout) view.findViewById(R.id.act_shop_imagetext_linear);
            activityLinear = (LinearLayout) view.findViewById(R.id.item_shop_activity_linear);

            shopicon = (ImageView) view.findViewById(R.id.item_shop_shopicon);
            phone = (TextView) view.findViewById(R.id.item_shop_phone);
            description = (TextView) view.findViewById(R.id.item_shop_description);
            address = (TextView) view.findViewById(R.id.item_shop_address);
            disconunt = (TextView) view.findViewById(R.id.item_shop_discount);
            foodnameLeft = (TextView) view.findViewById(R.id.layout_shop_imagetext_foodname_left);
            foodnameRight = (TextView) view.findViewById(R.id.layout_shop_imagetext_foodname_right);
            foodiconLeft = (ImageView) view.findViewById(R.id.layout_shop_imagetext_foodicon_left);
            foodiconRight = (ImageView) view.findViewById(R.id.layout_shop_imagetext_foodicon_right);
        }
    }

    class ShopOnClickListener implements View.OnClickListener {
        private TextView phone;

        public ShopOnClickListener(TextView phone) {
            this.phone = phone;
        }

        @Override
        public void onClick(View v) {
            // The text is read at click time and trimmed, so stray spaces do not end up in the
            // tel: URI.
            String phoneNumber = phone.getText().toString().trim();

            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent2Phone = new Intent(Intent.ACTION_DIAL);
            intent2Phone.setData(Uri.parse("tel:" + phoneNumber));
            // Without this check startActivity would throw ActivityNotFoundException on a device
            // with no app to handle the intent.
            if (intent2Phone.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent2Phone);
            }
        }
    }
}
