/*
 * Lists categories vertically, each with a name and an icon decoded from the app's assets folder,
 * and reports a tap to the ResultCallback with the category, its position and an empty string. It
 * keeps the caller's list by reference, so changes to that list show only after the adapter is
 * notified. No row is ever highlighted here.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.Category;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class VerticalCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Category> categories;
    private ResultCallback listener;

    public VerticalCategoryAdapter(Context context, List<Category> categories, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VerticalCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VerticalCategoryViewHolder contentViewHolder = (VerticalCategoryViewHolder) holder;
        final Category category = categories.get(position);

        contentViewHolder.nameView.setText(category.getName());
        // The icon is read and decoded from assets on every bind, on the thread running the bind;
        // a failed load gives a null bitmap, which leaves the image view empty.
        contentViewHolder.iconView.setImageBitmap(loadIcon(category.getIconPath()));

        contentViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(category, position, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return categories != null ? categories.size() : 0;
    }

    public class VerticalCategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        TextView nameView;
        ImageView iconView;

        public VerticalCategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.category_name_tv);
            iconView = itemView.findViewById(R.id.category_icon_iv);
            rootLayout = itemView.findViewById(R.id.root_ll);
        }
    }

    /**
     * Opens iconPath relative to the assets folder; an IOException is printed and null returned,
     * and decodeStream also returns null when the bytes are not an image.
     */
    private Bitmap loadIcon(String iconPath) {
        Bitmap bitmap = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream inputStream = am.open(iconPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
