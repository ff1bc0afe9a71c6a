/*
 * Binds AdConfigBean entries into rows that show a description and an image which opens a game
 * when tapped. The extension of the source's file name picks the path. A ".gif" source is fetched
 * through GifCacheUtil and played in a GifImageView; any other source goes through ImgLoader into
 * a plain ImageView, and whichever view goes unused is hidden. Both paths share one tap rule: plat
 * "lottery" passes the kindID to the game-kind listener, and any other plat opens GameWebActivity
 * with plat and kindID.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.GifCacheUtil;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private List<AdConfigBean> mList;
    private OnItemClickListener<AdConfigBean> mOnItemClickListener;
    /**
     * Receives the kindID on taps whose plat is "lottery". While it is null, such taps do nothing.
     */
    private OnItemClickListener<String> mOnGameKindClickListener;

    public GameAdapter(Context context, List<AdConfigBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick((AdConfigBean) obj, 0);
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public  void onBindViewHolder(Vh holder, int position) {
        AdConfigBean gameBean = mList.get(position);
        holder.title.setText(gameBean.getDesc());
        // File is used only to take the last path segment of src. The suffix is the text after its
        // last dot. For example, ".../banner.GIF" gives the name "banner.GIF" and the suffix
        // "GIF", which the lower-case check below accepts. A name with no dot gives lastIndexOf
        // -1, so the suffix is the whole name.
        File file = new File(mList.get(position).getSrc());
        String gifUrl = file.getName();
        String suffix =  gifUrl.substring(gifUrl.lastIndexOf(".") + 1);
        if (suffix.toLowerCase().equals("gif")) {
            holder.image.setVisibility(View.GONE);
            holder.gifImage.setVisibility(View.VISIBLE);
            GifImageView gameGif = holder.gifImage;
            // The view is cleared before the asynchronous load, so a recycled row neither shows
            // nor reacts as the previous game while the file loads. The tag records which bean
            // this load belongs to and is checked in the callback.
            gameGif.setImageDrawable(null);
            gameGif.setOnClickListener(null);
            gameGif.setTag(R.id.gameGif, gameBean);
            // The cache key depends only on the file name; for the example above it is
            // "gif_recommend_banner.GIF".
            GifCacheUtil.getFile("gif_recommend_" + gifUrl, mList.get(position).getSrc(), new CommonCallback<File>() {
                @Override
                public void callback(File result) {
                    // On a null result, or when the holder has been rebound to another item,
                    // nothing is set; the GIF view was cleared at bind time.
                    if (result != null && gameGif.getTag(R.id.gameGif) == gameBean) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(result);
                            // A loop count of 0 makes the GIF repeat without end.
                            gifDrawable.setLoopCount(0);
                            gameGif.setImageDrawable(gifDrawable);
                            // The tap handler is attached only after the GIF decodes. Taps before
                            // that, or after a failed decode, do nothing.
                            gameGif.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   if (gameBean.getPlat().equals("lottery")) {
                                       if (mOnGameKindClickListener != null) {
                                           mOnGameKindClickListener.onItemClick(gameBean.getKindID(), 0);
                                       }
                                   } else {
                                       GameWebActivity.enterGame(mContext, gameBean.getPlat(), gameBean.getKindID());
                                   }
                                }
                            });
                        } catch (Exception e) {
                            // A file that cannot be decoded only prints the message, leaving the
                            // view empty and without a tap handler.
                            System.out.println(e.getMessage());
                        }


                    }
                }
            });
        } else {
        	holder.image.setVisibility(View.VISIBLE);
        	holder.gifImage.setVisibility(View.GONE);
            ImgLoader.displayAvatar(mList.get(position).getSrc(), holder.image);
            // A new listener is made on each bind so that it captures this bind's gameBean, not a
            // recycled one.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (gameBean.getPlat().equals("lottery")) {
                      if (mOnGameKindClickListener != null) {
                          mOnGameKindClickListener.onItemClick(gameBean.getKindID(), 0);
                      }
                  } else {
                     GameWebActivity.enterGame(mContext, gameBean.getPlat(), gameBean.getKindID());
                  }
                }
            });
        }

    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_home_game_dec, parent, false));
    }

    public class Vh extends RecyclerView.ViewHolder {
        private ImageView image;
        private GifImageView gifImage;
        private TextView title;
        public Vh(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gameImage);
            gifImage = itemView.findViewById(R.id.gameGif);
            title = itemView.findViewById(R.id.tv_ad);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<AdConfigBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setmOnGameKindClickListener(OnItemClickListener<String> onItemClickListener) {
        mOnGameKindClickListener = onItemClickListener;
    }
}
