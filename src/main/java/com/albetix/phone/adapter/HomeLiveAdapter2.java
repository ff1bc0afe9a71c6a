/*
 * Builds the mixed home feed. getItemViewType maps each HomeLiveDataBean type to a view code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Title,
 * recommend, live and country rows read from their list item. Game, large-banner and
 * system-message rows read from the AppConfig singleton instead. The small-banner bind writes its
 * target URLs into mBannerUrls, which OnBannerClick later reads, because the adapter itself is the
 * banner's click listener. The item-click, country-click and header setters should be called
 * before rows are created or tapped, since binding and clicks read those fields directly.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.HomeLiveDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.loader.GlideImageLoader;
import com.albetix.phone.utils.BannerImageLoader;
import com.albetix.phone.utils.GifCacheUtil;
import com.albetix.phone.utils.WordUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhpan.bannerview.BannerViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * View-type codes are arbitrary distinct ints. TYPE_HEADER is 0, which is also what
 * getItemViewType returns for an unmatched type.
 */
public class HomeLiveAdapter2 extends RecyclerView.Adapter implements OnBannerListener {
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_RECOMMEND = 2;
    private static final int VIEW_TYPE_LIVE = 4;
    private static final int VIEW_TYPE_BANNER = 5;
    private static final int VIEW_TYPE_BANNERSmall = 8;
    private static final int VIEW_TYPE_SYSTEM_MSG = 6;
    private static final int VIEW_TYPE_GAME = 3;
    private static final int VIEW_TYPE_Country = 7;
    public static final int TYPE_HEADER = 0;

    /**
     * Held by reference: the caller's list is the adapter's data, so the caller must notify the
     * adapter after changing it.
     */
    private ArrayList<HomeLiveDataBean> mDataList;


    private Context mContext;
    private LayoutInflater inflater;
    private View mHeaderView;
    private OnItemClickListener mOnItemClickListener;
    private HomeGameAdapter.OnItemCountryClickListener mOnItemCountryClickListener;

    /**
     * Parallel to the images of the last bound small banner: index i here is the click target of
     * banner image i.
     */
    private ArrayList<String> mBannerUrls = new ArrayList<>();

    public HomeLiveAdapter2(ArrayList<HomeLiveDataBean> list, Context context) {
        mDataList = list;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void OnBannerClick(int position) {
        if (mBannerUrls != null) {
            String url = mBannerUrls.get(position);
            if (url.equals("")){
                return;
            }
            if (url.contains("http")) {
                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_LanguageSupportDisable",true);
                fragment.setArguments(bundle);

                if (mContext != null) {
                    fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "WebFragment");
                }
            } else if (url.contains("fuckactivity://")) {
                //跳转原生页面
                YYKJActivity.forward(mContext);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeHeader) {
            return TYPE_HEADER;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeTitle) {
            return VIEW_TYPE_TITLE;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeRecommend) {
            return VIEW_TYPE_RECOMMEND;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeGame) {
            return VIEW_TYPE_GAME;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeLive) {
            return VIEW_TYPE_LIVE;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeBanner) {
            return VIEW_TYPE_BANNER;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeBannerSmall) {
            return VIEW_TYPE_BANNERSmall;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeSystemMsg) {
            return VIEW_TYPE_SYSTEM_MSG;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeCountry) {
            return VIEW_TYPE_Country;
        }
        return 0;
    }

    /**
     * Ignores clicks that come within 900 ms of the last accepted one. With a stored time of 0, a
     * tap at 1000 passes and stores 1000. A tap at 1500 (500 ms later) is dropped, and one at 2000
     * (1000 ms later) passes. The one-element array lets the lambda update the time. Each bind
     * creates a fresh array, so rebinding resets the guard. The listener gets bean.getPos(), not
     * the adapter position.
     */
    public void onLiveClick(long[] mLastClickTime, LiveBean bean, View v) {
        if (System.currentTimeMillis() - mLastClickTime[0] > 900) {
            mLastClickTime[0] = System.currentTimeMillis();
            mOnItemClickListener.onItemClick(bean, bean.getPos());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the data rather than the holder, so the casts below rely on the
        // data not having changed type since the holder was created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                ((ViewHolderTitle) holder).title.setText(mDataList.get(position).getTitle());
                mDataList.get(position).getMore();
                break;
            case VIEW_TYPE_RECOMMEND:
                // The GIF key and source, the description and the dump_url click target all come
                // from this one bean.
                AdConfigBean recommendBean = mDataList.get(position).getRecommend();
                ViewHolderRecommend recommendHolder = (ViewHolderRecommend) holder;
                recommendHolder.title.setText(recommendBean.getDesc());
                GifImageView gif = recommendHolder.gif;
                // The GIF is cached under a key built from the bean's name. The loop count of 0
                // makes it loop forever. The click listener is attached only after the file
                // decodes. If the file is null, the holder keeps its previous image and listener.
                // If decoding throws, the image and listener are cleared.
                GifCacheUtil.getFile("gif_recommend_" + recommendBean.getName(), recommendBean.getSrc(), new CommonCallback<File>() {
                    @Override
                    public void callback(File file) {
                        if (file != null) {
                            try {
                                GifDrawable gifDrawable = new GifDrawable(file);
                                gifDrawable.setLoopCount(0);
                                gif.setImageDrawable(gifDrawable);
                                gif.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WebViewActivity.forward3(mContext, recommendBean.getDump_url());
                                    }
                                });
                            } catch (Exception e) {
                                gif.setImageDrawable(null);
                                gif.setOnClickListener(null);
                                System.out.println(e.getMessage());
                            }
                        }
                    }
                });
                break;

            case VIEW_TYPE_GAME:
                ViewHolderGame gameHolder = (ViewHolderGame) holder;
                RecyclerView gameRecyclerView = gameHolder.gameRecyclerView;
                TextView tvMore = gameHolder.tvMore;
                // The layout manager is replaced on every bind, and the game list is read from
                // AppConfig's "game" config rather than from the row item.
                gameRecyclerView.setHasFixedSize(true);
                gameRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                List<AdConfigBean> gameBeans = AppConfig.getInstance().getAdAllConfig("game");
                // With no games configured, the recycled holder keeps whatever adapter and "more"
                // visibility it had before.
                if (gameBeans != null && gameBeans.size() > 0) {
                    gameRecyclerView.setAdapter(new GameAdapter(mContext, gameBeans));
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The "more" tap assumes the context is a MainActivity, which owns the
                            // game page switch.
                            if (mContext != null) {
                                ((MainActivity) mContext).switchGamePager();
                            }
                        }
                    });
                }
                break;
            case VIEW_TYPE_LIVE:
                LiveBean bean = mDataList.get(position).getLive();
                // With no LiveBean, the bind returns early and the recycled row keeps its previous
                // contents and click handler.
                if (bean == null) {
                    return;
                }
                ViewHolderLive liveHolder = (ViewHolderLive) holder;
                liveHolder.tvRegion.setText(bean.getLive_region());
                // The region icon shows only when an icon URL exists. The whole region block hides
                // only when both icon and text are empty, so text alone still shows.
                if (!TextUtils.isEmpty(bean.getLive_region_icon())) {
                    liveHolder.ivRegion.setVisibility(View.VISIBLE);
                    ImgLoader.display(bean.getLive_region_icon(), liveHolder.ivRegion);
                } else {
                    liveHolder.ivRegion.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(bean.getLive_region_icon()) && TextUtils.isEmpty(bean.getLive_region())) {
                    liveHolder.loRegion.setVisibility(View.GONE);
                } else {
                    liveHolder.loRegion.setVisibility(View.VISIBLE);
                }

                ImgLoader.displayAvatar(bean.getThumb(), liveHolder.mCover);
                liveHolder.mName.setText(bean.getUserNiceName());
                // An empty room title falls back to the host's nickname.
                if (TextUtils.isEmpty(bean.getTitle())) {
                    liveHolder.mTitle.setText(bean.getUserNiceName());
                } else {
                    liveHolder.mTitle.setText(bean.getTitle());
                }
                liveHolder.mOnline.setText(bean.getNums());
                if (bean.isHave_red_envelope()) {
                    liveHolder.mRedPacket.setVisibility(View.VISIBLE);
                } else if (liveHolder.mRedPacket.getVisibility() == View.VISIBLE) {
                    liveHolder.mRedPacket.setVisibility(View.GONE);
                }
                // Type 0 hides the badge. Types 1, 2 and 3 each set their own label and colour.
                // Any other non-zero type shows the badge with whatever text it last had.
                if (bean.getType() == 0) {
                    if (liveHolder.mType.getVisibility() == View.VISIBLE) {
                        liveHolder.mType.setVisibility(View.GONE);
                    }

                } else {
                    if (liveHolder.mType.getVisibility() != View.VISIBLE) {
                        liveHolder.mType.setVisibility(View.VISIBLE);
                    }
                    if (bean.getType() == 3) {
                        liveHolder.mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                        liveHolder.mType.setBackgroundColor(Color.parseColor("#2979FF"));
                    } else if (bean.getType() == 2) {
                        liveHolder.mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                        liveHolder.mType.setBackgroundColor(Color.parseColor("#FF9100"));
                    } else if (bean.getType() == 1) {
                        liveHolder.mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                        liveHolder.mType.setBackgroundColor(Color.parseColor("#FF1744"));
                    }
                }

                if (bean.getLottery_name() != null && !bean.getLottery_name().equals("")) {
                    liveHolder.mLotteryName.setVisibility(View.VISIBLE);
                    liveHolder.mLotteryName.setText(bean.getLottery_name());
                } else {
                    liveHolder.mLotteryName.setVisibility(View.GONE);
                }
                long[] mLastClickTime = new long[1];
                holder.itemView.setOnClickListener(v -> onLiveClick(mLastClickTime, bean, v));

                break;
            case VIEW_TYPE_BANNER:
                BannerViewPager<AdBean> mViewPager = ((ViewHolderBanner) holder).mViewPager;
                // The pager is fully configured again on every bind, with pages rotating every
                // 5000 ms. Tapping a page that is not the centred one, such as a side page shown
                // by the reveal width, scrolls to it.
                mViewPager.setIndicatorSlideMode(4)
                        .setIndicatorSliderColor(mContext.getResources().getColor(R.color.red_normal_color),
                                mContext.getResources().getColor(R.color.red_checked_color))
                        .setIndicatorSliderRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5))
                        .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                            @Override
                            public void onPageClick(View clickedView, int position) {
                                if (position != mViewPager.getCurrentItem()) {
                                    mViewPager.setCurrentItem(position, true);
                                }
                            }
                        })
                        .setAdapter(new ViewBindingSampleAdapter(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8)))
                        .setInterval(5000)
                        .setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15))
                        .setRevealWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                        .setPageStyle(8);


                // Pages come from AppConfig's ad list for position 2. create is called only when
                // that list is non-empty, so an empty list leaves the pager as it was.
                List<AdBean> adBeans = AppConfig.getInstance().getAdListByPos(2);//接口中获取首页广告
                if (adBeans != null && adBeans.size() > 0) {
                    mViewPager.create(adBeans);
                }
                break;
            case VIEW_TYPE_BANNERSmall:
                ArrayList<AdBean> list = mDataList.get(position).getBannerImages();
                ArrayList<String> images = new ArrayList<>();
                // Cleared before refilling so indexes stay aligned with the images. images and
                // mBannerUrls both gain one entry per ad in the same order. For example, 3 ads
                // give 3 images and 3 URLs.
                mBannerUrls.clear();
                for (AdBean ad : list) {
                    images.add(ad.getImage());
                    mBannerUrls.add(ad.getUrl());
                }
                Banner band = ((ViewHolderBannerSmall) holder).mViewPager;
                // The banner hides when the item has no ads.
                band.setVisibility(!mBannerUrls.isEmpty() ? View.VISIBLE : View.GONE);
                band.setBannerStyle(1)
                        .setImageLoader(new GlideImageLoader())
                        .setImages(images)
                        .setBannerAnimation(Transformer.Default)
                        .isAutoPlay(true)
                        .setDelayTime(5000)
                        .setIndicatorGravity(6)
                        .setOnBannerListener(this)
                        .setImageLoader(new BannerImageLoader())
                        .start();
                break;
            case VIEW_TYPE_SYSTEM_MSG:
                TextView textView = ((ViewSystemMsgHolder) holder).mSystemMsg;
                List<String> systemMsg = AppConfig.getInstance().getSystemMsg();

                // A null or empty message list hides the text view.
                if (systemMsg == null || systemMsg.size() == 0) {
                    textView.setVisibility(View.GONE);
                } else {
                    StringBuilder builder = new StringBuilder();
                    // Each message is preceded by a newline. For example, ["a", "b"] becomes
                    // "\na\nb", so the text starts with a blank line.
                    for (String msg : systemMsg) {
                        builder.append("\n").append(msg);
                    }
                    textView.setText(builder.toString());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap shows the same joined text in a notice dialog whose button
                            // action does nothing extra.
                            new TipDialog2(mContext, WordUtil.getString(R.string.publictool_notice), builder.toString())
                                    .setTipOnClickListener(() -> {

                                    })
                                    .show();
                        }
                    });
                    textView.setFocusable(true);
                }

                break;
            case VIEW_TYPE_Country:
                HomeGameAdapter.ViewHolderCountry holderCountry = (HomeGameAdapter.ViewHolderCountry) holder;
                // Paging restarts at 1 on each bind before the country data, the selection and the
                // click listener are applied.
                holderCountry.pageNum = 1;
                holderCountry.setCountryData(mDataList.get(position).getCountryDataBeans());
                holderCountry.setSelectedCountry(mDataList.get(position).getCountryDataBeansSelected());
                holderCountry.setOnItemCountryClickListener(mOnItemCountryClickListener);
                break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                holder = new ViewHolderTitle(inflater.inflate(R.layout.item_home_title, parent, false));
                break;
            case VIEW_TYPE_RECOMMEND:
                holder = new ViewHolderRecommend(inflater.inflate(R.layout.item_home_recommend, parent, false));
                break;
            case VIEW_TYPE_GAME:
                holder = new ViewHolderGame(inflater.inflate(R.layout.view_main_home_live_games, parent, false));
                break;
            case VIEW_TYPE_LIVE:
                holder = new ViewHolderLive(inflater.inflate(R.layout.item_main_home_live, parent, false));
                break;
            case VIEW_TYPE_BANNER:
                holder = new ViewHolderBanner(inflater.inflate(R.layout.home_live_banner, parent, false));
                break;
            case VIEW_TYPE_BANNERSmall:
                holder = new ViewHolderBannerSmall(inflater.inflate(R.layout.home_live_banner_small, parent, false));
                break;
            case VIEW_TYPE_SYSTEM_MSG:
                holder = new ViewSystemMsgHolder(inflater.inflate(R.layout.home_live_system_msg, parent, false));
                break;
            case VIEW_TYPE_Country:
                holder = new HomeGameAdapter.ViewHolderCountry(inflater.inflate(R.layout.item_home_countryselect, parent, false));
                break;
            // Every header row shares the single mHeaderView, and the holder is null if
            // setHeaderView has not been called yet.
            case TYPE_HEADER:
                if (null != mHeaderView)
                    holder = new ViewHeaderHolder(mHeaderView);
                break;
        }
        return holder;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    /**
     * Wraps the externally supplied header view without binding anything.
     */
    class ViewHeaderHolder extends RecyclerView.ViewHolder {
        public ViewHeaderHolder(View view) {
            super(view);
        }
    }

    public static class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView more;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text);
            more = (TextView) itemView.findViewById(R.id.more);
        }
    }

    public static class ViewHolderRecommend extends RecyclerView.ViewHolder {
        private GifImageView gif;
        private TextView title;

        public ViewHolderRecommend(View itemView) {
            super(itemView);
            gif = itemView.findViewById(R.id.img_ad);
            title = itemView.findViewById(R.id.tv_ad);
        }
    }

    public static class ViewHolderGame extends RecyclerView.ViewHolder {
        private RecyclerView gameRecyclerView;
        private TextView tvMore;

        public ViewHolderGame(View itemView) {
            super(itemView);
            gameRecyclerView = itemView.findViewById(R.id.gameRecyclerView);
            tvMore = itemView.findViewById(R.id.more);
        }
    }

    public static class ViewHolderLive extends RecyclerView.ViewHolder {

        private ImageView mCover;
        private TextView mName;
        private TextView mTitle;
        private TextView mType;
        private TextView mOnline;
        private TextView mLotteryName;
        private ImageView mRedPacket;
        private View loRegion;
        private ImageView ivRegion;
        private TextView tvRegion;

        public ViewHolderLive(View itemView) {
            super(itemView);
            mCover =  itemView.findViewById(R.id.cover);
            mName =  itemView.findViewById(R.id.name);
            mTitle =  itemView.findViewById(R.id.title);
            mType =  itemView.findViewById(R.id.type);
            mOnline =  itemView.findViewById(R.id.online);
            mLotteryName = itemView.findViewById(R.id.lotteryName);
            mRedPacket = itemView.findViewById(R.id.redpack);
            loRegion = itemView.findViewById(R.id.loRegion);
            ivRegion = itemView.findViewById(R.id.ivRegion);
            tvRegion = itemView.findViewById(R.id.tvRegion);
        }
    }

    public static class ViewHolderBanner extends RecyclerView.ViewHolder {

        private BannerViewPager<AdBean> mViewPager;

        public ViewHolderBanner(View itemView) {
            super(itemView);
            mViewPager =  itemView.findViewById(R.id.banner_view);
        }
    }

    public static class ViewHolderBannerSmall extends RecyclerView.ViewHolder {

        private Banner mViewPager;

        public ViewHolderBannerSmall(View itemView) {
            super(itemView);
            mViewPager =  itemView.findViewById(R.id.banner);
        }
    }

    public static class ViewSystemMsgHolder extends RecyclerView.ViewHolder {

        private TextView mSystemMsg;

        public ViewSystemMsgHolder(View itemView) {
            super(itemView);
            mSystemMsg =  itemView.findViewById(R.id.systemMsg);
        }
    }

    /**
     * Receives the clicked LiveBean and the position stored in that bean. It is called at most
     * once per 900 ms per bound row.
     */
    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemCountryClickListener(HomeGameAdapter.OnItemCountryClickListener onItemCountryClickListener) {
        mOnItemCountryClickListener = onItemCountryClickListener;
    }
}
