/*
 * Shows a grid of product image thumbnails, each with a select mark, and keeps track of which
 * positions are selected. The constructor works out a square thumbnail edge from the screen width
 * and starts with position 0 selected. onBindViewHolder loads each URL at that size and picks the
 * selected or unselected icon by checking selectedPositions. A tap toggles that position in the
 * list, redraws every row and then calls the listener with the tapped position, so callers can
 * read getSelectedPositions inside the callback to see the new state.
 */
package com.lorvovex.youhui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> imageUrls;
    private int imageSize;
    private ResultCallback itemListener;
    private ArrayList<Integer> selectedPositions;

    public GoodsImageAdapter(Context context, List<String> imageUrls, ResultCallback itemListener) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.itemListener = itemListener;
        //计算小图尺寸
        int screenWidth = getScreenParam().widthPixels;
        float paddingSize = context.getResources().getDimension(R.dimen.px30);
        // Half the screen width less the outer padding gives one column, and the inner gap is then
        // taken off. Example: 1080 px wide with px30 = 30 and px10 = 10 gives (1080 - 30) / 2 - 10
        // = 515.
        float imageWidth = (screenWidth - paddingSize) / 2.0F - context.getResources().getDimension(R.dimen.px10);
        // The cast binds tighter than the division, so 515.0 becomes 515 and then integer-divides
        // to 257 px per side.
        imageSize = (int) imageWidth / 2;
        selectedPositions = new ArrayList<>();
        // The first image starts selected, so a fresh adapter reports [0].
        selectedPositions.add(0);
    }

    private void toggleSelection(int pos) {
        if (selectedPositions.contains(pos)) {
            // The Integer cast selects remove(Object), so the value pos is removed rather than the
            // element at index pos.
            selectedPositions.remove((Integer) pos);
        } else {
            selectedPositions.add(pos);
        }
        // Redraws every row, because each row's icon is read from the shared selection list.
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedPositions() {
        // Returns the live field itself, so any change the caller makes shows up in the rows at
        // their next bind.
        return selectedPositions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_small_image, parent, false);
        return new SmallImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SmallImageViewHolder imageViewHolder = (SmallImageViewHolder) holder;
        //根据位置得到对象
        final String string = imageUrls.get(position);
        SourceHelper.getPicasso()
                .load(string)
                .resize(imageSize, imageSize)
                .config(Bitmap.Config.RGB_565)
                .into(imageViewHolder.smallImage);
        imageViewHolder.selectIcon.setImageResource(selectedPositions.contains(position) ?
                R.mipmap.ic_select : R.mipmap.ic_un_select);
        imageViewHolder.smallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs before the callback, so the listener already sees the updated
                // selection.
                toggleSelection(position);
                itemListener.onResult(null, position, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != imageUrls ? imageUrls.size() : 0;
    }

    public class SmallImageViewHolder extends RecyclerView.ViewHolder {
        ImageView smallImage;
        ImageView selectIcon;

        public SmallImageViewHolder(View itemView) {
            super(itemView);
            smallImage = itemView.findViewById(R.id.small_iv);
            selectIcon = itemView.findViewById(R.id.select_iv);
        }
    }

    /**
     * 取得屏幕参数
     */
    private DisplayMetrics getScreenParam() {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics;
    }
}
