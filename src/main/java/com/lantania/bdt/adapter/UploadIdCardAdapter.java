/*
 * Lists customers whose ID card photos are to be uploaded: one row per entry, with name, ID number
 * and a front and a back image slot. Tapping a slot reports the row position and which side was
 * tapped to the OnIdCardActionListener. getDataList exposes the same list the rows are bound from,
 * so the caller can read or update entries and then call setDataList to redraw.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.result.ResultGetUploadInfo;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ImageLoadUtil;

import java.util.List;

public class UploadIdCardAdapter extends RecyclerView.Adapter<UploadIdCardAdapter.IdCardViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnIdCardActionListener listener;
    private List<ResultGetUploadInfo.UploadInfoData> dataList;

    /**
     * Callback for a tapped image slot; isFront is true for the front image and false for the
     * back.
     */
    public interface OnIdCardActionListener {
        void onImageSelected(int position, boolean isFront);
    }

    public UploadIdCardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show after the next
     * redraw.
     */
    public List<ResultGetUploadInfo.UploadInfoData> getDataList(){
        return dataList;
    }

    public void setDataList(List<ResultGetUploadInfo.UploadInfoData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setListener(OnIdCardActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public IdCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_upload_id_card, parent, false);
        // 计算并设置图片高度
        float imageWidth = (BDTApplication.screenWidth - DipUtil.dip2px(40)) / 2;
        // Sizes both image slots once per holder rather than on every bind. Each slot is half of
        // the screen width minus 40 dp wide and keeps a 167.5:110 ratio. On a 1080 px screen where
        // 40 dp is 120 px, the width is 480 and the height is 480 * 110 / 167.5 ≈ 315.2, truncated
        // to 315 px.
        float imageHeight = imageWidth * 110 / 167.5f;
        IdCardViewHolder viewHolder = new IdCardViewHolder(itemView);
        ViewGroup.LayoutParams frontImageLp = viewHolder.frontImage.getLayoutParams();
        frontImageLp.height = (int) imageHeight;
        viewHolder.frontImage.setLayoutParams(frontImageLp);
        ViewGroup.LayoutParams backImageLp = viewHolder.backImage.getLayoutParams();
        backImageLp.height = (int) imageHeight;
        viewHolder.backImage.setLayoutParams(backImageLp);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull IdCardViewHolder holder, int position) {
        ResultGetUploadInfo.UploadInfoData data = dataList.get(position);
        // Both labels are prefixed text, with no separator added between the ID label and the
        // number.
        holder.nameView.setText("姓名:"+data.customname);
        holder.idNumberView.setText("身份证号码"+data.idno);
        holder.frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives
                // clicks; without one, taps do nothing.
                if (listener != null){
                    // position is the value captured when this row was bound.
                    listener.onImageSelected(position,true);
                }
            }
        });
        holder.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onImageSelected(position,false);
                }
            }
        });
        // pic_sfzzm and pic_sfzfm are passed as the front and back placeholders for the stored
        // image paths.
        ImageLoadUtil.loadNormalImage(context,data.frontImgPath,holder.frontImage,R.drawable.pic_sfzzm);
        ImageLoadUtil.loadNormalImage(context,data.backImgPath,holder.backImage,R.drawable.pic_sfzfm);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class IdCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView frontImage;
        public ImageView backImage;
        public TextView nameView;
        public TextView idNumberView;

        public IdCardViewHolder(View itemView) {
            super(itemView);
            frontImage = itemView.findViewById(R.id.uic_front_image);
            backImage = itemView.findViewById(R.id.uic_back_image);
            nameView = itemView.findViewById(R.id.uic_name);
            idNumberView = itemView.findViewById(R.id.uic_id_number);
        }
    }
}
