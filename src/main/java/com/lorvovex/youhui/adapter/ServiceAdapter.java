/*
 * Shows the contact accounts of one customer service channel, one row per account in ServiceInfo's
 * list. Every row shares the channel's icon, name and platform. The platform string picks the
 * action label and what a tap does: "wx" copies the account and shows a toast, and "qq" opens a
 * chat URI through ACTION_VIEW. "tel" places a call once CALL_PHONE is granted, and otherwise asks
 * the host activity for that permission. The context must be a BaseActivity for the copy and
 * permission paths.
 */
package com.lorvovex.youhui.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.BaseActivity;
import com.lorvovex.youhui.model.ServiceInfo;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> accountList;
    private ServiceInfo serviceInfo;

    public ServiceAdapter(Context context, ServiceInfo serviceInfo) {
        this.context = context;
        this.serviceInfo = serviceInfo;
        // The list reference is read only once here. If serviceInfo later returns a different
        // list, this adapter keeps the old one.
        accountList = serviceInfo.getList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_service, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        final String account = accountList.get(i);
        serviceViewHolder.serviceImage.setImageResource(serviceInfo.getResId());
        serviceViewHolder.accountText.setText(account);
        serviceViewHolder.platformText.setText(serviceInfo.getName());
        // The label and the tap action are chosen separately. Any platform other than tel or qq is
        // labelled 复制, but only "wx" copies on tap, and other values match no case.
        if ("tel".equals(serviceInfo.getPlatform())) {
            serviceViewHolder.operationText.setText("拨打");
        } else if ("qq".equals(serviceInfo.getPlatform())) {
            serviceViewHolder.operationText.setText("聊天");
        } else {
            serviceViewHolder.operationText.setText("复制");
        }
        serviceViewHolder.operationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null platform throws NullPointerException at this switch.
                switch (serviceInfo.getPlatform()) {
                    case "wx":
                        ((BaseActivity) context).copyText(account);
                        Toast.makeText(context, "复制成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case "qq":
                        // The account becomes the uin parameter of the chat URI. If no installed
                        // app handles the URI, startActivity throws ActivityNotFoundException.
                        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + account;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                        break;
                    case "tel":
                        // ACTION_CALL needs the runtime CALL_PHONE permission from Android 6 on.
                        // Without it, the permission is requested with request code 1 and the tap
                        // ends, so the user has to tap again after granting.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ((BaseActivity) context).getPermission(Manifest.permission.CALL_PHONE, 1);
                            return;
                        }
                        // ACTION_CALL places the call directly, while ACTION_DIAL would only open
                        // the dialer.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + account));
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != accountList ? accountList.size() : 0;
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView serviceImage;
        TextView accountText;
        TextView operationText;
        TextView platformText;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            serviceImage = itemView.findViewById(R.id.service_image_iv);
            accountText = itemView.findViewById(R.id.service_account_tv);
            operationText = itemView.findViewById(R.id.service_operation_tv);
            platformText = itemView.findViewById(R.id.service_platform_tv);
        }
    }
}
