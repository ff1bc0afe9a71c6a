/*
 * Feeds a RecyclerView on the home screen from one mixed list of HomeGameDataBean rows. Each row
 * is drawn as a section title, an empty-state tip, a game banner, a live-room card or a country
 * picker strip, depending on its Type. getItemViewType maps the row type to an int,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it.
 * Clicks leave the adapter through three caller-supplied listeners (live cards, lottery banners,
 * country picks), while other game banners open GameWebActivity directly. The country holder keeps
 * its own list and selection and re-filters its four slots whenever either changes.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeGameDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.GifCacheUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeGameAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. A row whose Type matches none of the five yields 0.
     */
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_NODATA=2;
    private static final int VIEW_TYPE_GAME = 3;
    private static final int VIEW_TYPE_LIVE = 4;
    private static final int VIEW_TYPE_Country = 5;
    /**
     * This is the caller's list itself, not a copy. Adding or removing rows outside the adapter
     * must be followed by a notify call before the RecyclerView next lays out, or positions and
     * getItemCount drift apart.
     */
    private ArrayList<HomeGameDataBean> mDataList;
    private LayoutInflater inflater;
    /**
     * Used as the context for opening GameWebActivity from game banner clicks.
     */
    public Context mContext;
    /**
     * Receives the kind id of banners whose platform is lottery, always with position 0. It may
     * stay null, and such clicks then do nothing.
     */
    private com.albetix.phone.interfaces.OnItemClickListener<String> mOnGameKindClickListener;

    /**
     * Called for taps on live cards without a null check, so it has to be set before those cards
     * can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Copied into each country holder only when that holder is created. It must be set before the
     * list first lays out, because later changes don't reach existing holders.
     */
    private OnItemCountryClickListener mOnItemCountryClickListener;

    /**
     * The inflater is taken once from the given context and reused for every holder layout.
     */
    public HomeGameAdapter(ArrayList<HomeGameDataBean> mDataList, Context context) {
        this.mDataList = mDataList;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeTitle){
            return VIEW_TYPE_TITLE;
        }else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeNoData){
            return VIEW_TYPE_NODATA;
        }else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeGame){
            return VIEW_TYPE_GAME;
        }else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeLive){
            return VIEW_TYPE_LIVE;
        }else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeCountry){
            return VIEW_TYPE_Country;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType=getItemViewType(position);
        switch (viewType){
            case VIEW_TYPE_TITLE://标题
                ViewHolderTitle title = (ViewHolderTitle) holder;
                title.title.setText(mDataList.get(position).getTitle());
                break;
            case VIEW_TYPE_NODATA://无数据
                ViewHolderNoData noData = (ViewHolderNoData) holder;
                noData.tips.setText(WordUtil.getString(R.string.no_data));
                break;
            case VIEW_TYPE_GAME://游戏

                // gameBean is captured by the load callback and the click listeners below, so each
                // closure refers to the banner of this bind.
                AdConfigBean  gameBean =  mDataList.get(position).getGame();

                ViewHolderGame games = (ViewHolderGame) holder;

                games.title.setText(gameBean.getDesc());

                // The extension is everything after the last dot of the file name taken from the
                // image source, compared case-insensitively. 'banner/promo.GIF' gives 'GIF' and
                // takes the GIF path. A name with no dot gives lastIndexOf -1, so the whole name
                // becomes the extension.
                String f = new File(mDataList.get(position).getGame().getSrc()).getName();
                String ext = f.substring(f.lastIndexOf(".") + 1);
                if (ext.toLowerCase().equals("gif")) {
                    // Only one of the two image views is shown per bind; the other is hidden so a
                    // recycled holder never shows both.
                    games.image.setVisibility(View.GONE);

                    games.gifImage.setVisibility(View.VISIBLE);
                    GifImageView gameGif =games.gifImage;
                    // The tag marks which banner this view currently belongs to. The async
                    // callback compares it by identity, so a file that arrives after the view was
                    // recycled for another row is dropped.
                    gameGif.setTag(gameBean);
                    // The old drawable and click listener are cleared first, so a recycled view
                    // shows nothing and does nothing until this banner's file is ready.
                    gameGif.setImageDrawable(null);
                    gameGif.setOnClickListener(null);
                    // The cache entry is named from the file name alone, so 'promo.gif' becomes
                    // 'gif_recommend_promo.gif'. The callback receives the local file, or null.
                    GifCacheUtil.getFile("gif_recommend_" + f, mDataList.get(position).getGame().getSrc(), new CommonCallback<File>() {
                        @Override
                        public void callback(File bean) {
                            // When the file is null the view stays empty and unclickable; the same
                            // happens when the tag no longer matches.
                            if (bean != null && gameGif.getTag() == gameBean) {
                                try {

                                    GifDrawable aGifDrawable = new GifDrawable(bean);
                                    // A loop count of 0 makes the GIF library repeat the animation
                                    // without end.
                                    aGifDrawable.setLoopCount(0);
                                    gameGif.setImageDrawable(aGifDrawable);

                                    // The click listener is attached only after the GIF is shown,
                                    // so a banner whose file never loads can't be tapped.
                                    gameGif.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Lottery banners go to the caller with their kind id.
                                            // Every other platform opens the web game screen with
                                            // its platform and kind id.
                                            if (gameBean.getPlat().equals("lottery")){
                                                //跳转彩票
                                                if(mOnGameKindClickListener!=null){
                                                    mOnGameKindClickListener.onItemClick(gameBean.getKindID(),0);
                                                }

                                            }else {
                                                GameWebActivity.enterGame(mContext,gameBean.getPlat(),gameBean.getKindID());
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    // A file that can't be decoded is only printed; the view stays
                                    // blank.
                                    System.out.println(e.getMessage());
                                }
                            }

                        }
                    });


                } else {
                    games.image.setVisibility(View.VISIBLE);
                    games.gifImage.setVisibility(View.GONE);
                    // Static images are loaded directly and get their click listener at once,
                    // unlike the GIF path, which waits for the file.
                    ImgLoader.displayAvatar(mDataList.get(position).getGame().getSrc(), games.image);

                    games.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gameBean.getPlat().equals("lottery")){
                                //跳转彩票
                                if(mOnGameKindClickListener!=null){
                                    mOnGameKindClickListener.onItemClick(gameBean.getKindID(),0);

                                }

                            }else {
                                GameWebActivity.enterGame(mContext,gameBean.getPlat(),gameBean.getKindID());
                            }
                        }
                    });
                }

                break;
            case VIEW_TYPE_LIVE://直播
                // A live row without a LiveBean returns from the method, leaving the holder's
                // views as they were last bound.
                LiveBean live=mDataList.get(position).getLive();
                if (live==null){
                    return;
                }
                String banker=live.getThumb();
                 ViewHolderLive lives= (ViewHolderLive) holder;

                ImgLoader.displayAvatar(banker, lives.mCover);
                lives.mName.setText(live.getUserNiceName());

                /*获取视频title*/
                if (TextUtils.isEmpty(live.getTitle())) {
                    lives.mTitle.setText(live.getUserNiceName());
                } else {
                    lives.mTitle.setText(live.getTitle());
                }

                lives.mOnline.setText(live.getNums());

                // Shown only for rooms flagged with a red envelope. Otherwise it is hidden again,
                // because holders are reused across rows.
                if(live.isHave_red_envelope()){

                    lives.mRedPacket.setVisibility(View.VISIBLE);
                }else{
                    if(lives.mRedPacket.getVisibility() == View.VISIBLE){
                        lives.mRedPacket.setVisibility(View.GONE);
                    }

                }

                lives.tvRegion.setText(live.getLive_region());

                // The icon and the region row are decided separately. The icon shows only when its
                // URL is non-empty, while the whole row hides only when both the icon and the
                // region text are empty.
                if(!TextUtils.isEmpty(live.getLive_region_icon())){
                    lives.ivRegion.setVisibility(View.VISIBLE);
                    ImgLoader.display(live.getLive_region_icon(), lives.ivRegion);
                }else {
                    lives.ivRegion.setVisibility(View.GONE);
                }

                if(TextUtils.isEmpty(live.getLive_region_icon()) && TextUtils.isEmpty(live.getLive_region())){
                    lives.loRegion.setVisibility(View.GONE);
                }else {
                    lives.loRegion.setVisibility(View.VISIBLE);
                }



                /*直播类型*/
                if (live.getType() == 0) {
                    if(lives.mType.getVisibility() == View.VISIBLE){
                        lives.mType.setVisibility(View.GONE);
                    }
                } else {
                    if(lives.mType.getVisibility() != View.VISIBLE){
                        lives.mType.setVisibility(View.VISIBLE);
                    }
                    if (live.getType() == 3) {//计时
                        lives.mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                        lives.mType.setBackgroundColor(Color.parseColor("#2979FF"));
                    } else if (live.getType() == 2) {//门票
                        lives.mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                        lives.mType.setBackgroundColor(Color.parseColor("#FF9100"));
                    } else if (live.getType() == 1) {
                        lives.mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                        lives.mType.setBackgroundColor(Color.parseColor("#FF1744"));
                    }
                }
                // The lottery name line shows only for a non-null, non-empty name.
                if (live.getLottery_name()!=null&&!live.getLottery_name().equals("")){
                    lives.mLotteryName.setVisibility(View.VISIBLE);
                    lives.mLotteryName.setText(live.getLottery_name());
                }else {
                    lives.mLotteryName.setVisibility(View.GONE);
                }

                // A one-element array lets the click lambda update the last-click time. A new
                // array is made on each bind, so the timer restarts whenever the holder is
                // rebound.
                final long[] mLastClickTime = {0};
                //点击事件
                holder.itemView.setOnClickListener(v-> {
                    long mCurrentClickTime = System.currentTimeMillis();
                    // Taps within 900 ms of the last accepted one are ignored. If a tap at 1000 is
                    // accepted, a tap at 1500 is dropped and one at 1901 goes through. The
                    // position passed is live.getPos(), not the adapter position.
                    if ((mCurrentClickTime - mLastClickTime[0]) > 900) {
                        mLastClickTime[0] = System.currentTimeMillis();
                        mOnItemClickListener.onItemClick(live, live.getPos());
                    }
                });

                break;
            case VIEW_TYPE_Country://国家
                ViewHolderCountry countryItem = (ViewHolderCountry) holder;
                // Order matters here. setCountryData only filters when a selection is already
                // known, so on a holder's first bind it just stores the list, and
                // setSelectedCountry then builds the slots from it. On later binds the holder's
                // kept selection filters first, then the row's selection replaces it.
                countryItem.setCountryData( mDataList.get(position).getCountryDatas());
                // Replaces the holder's default page of 1 on every bind, before the more button
                // can send it to CountryFilterActivity.
                countryItem.pageNum=2;
                countryItem.setSelectedCountry( mDataList.get(position).getCountryDatasSelected());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                holder = new ViewHolderTitle(inflater.inflate(R.layout.item_home_title, parent, false));
                break;
            case VIEW_TYPE_NODATA:
                holder = new ViewHolderNoData(inflater.inflate(R.layout.item_no_follow, parent, false));
                break;
            case VIEW_TYPE_GAME:
                holder = new ViewHolderGame(inflater.inflate(R.layout.item_home_game, parent, false));
                break;
            case VIEW_TYPE_LIVE:
                holder = new ViewHolderLive(inflater.inflate(R.layout.item_main_home_live, parent, false));
                break;
            case VIEW_TYPE_Country:
                ViewHolderCountry viewholder=new ViewHolderCountry(inflater.inflate(R.layout.item_home_countryselect, parent, false));
                holder =viewholder;
                // The country listener is copied into the holder here, once per holder.
                viewholder.setOnItemCountryClickListener(mOnItemCountryClickListener);
                break;

        }
        return holder;
    }



    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public static  class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView more;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text);
            more = itemView.findViewById(R.id.more);
        }
    }

    public static  class ViewHolderNoData extends RecyclerView.ViewHolder {
        private TextView tips;

        public ViewHolderNoData(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Keeps both a plain and an animated image view for the same slot; the bind picks one by file
     * extension.
     */
    public static  class ViewHolderGame extends RecyclerView.ViewHolder {
        private ImageView image;
        private GifImageView gifImage;
        private TextView title;

        public ViewHolderGame(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gameImage);
            gifImage = itemView.findViewById(R.id.gameGif);
            title = itemView.findViewById(R.id.tv_ad);
        }
    }

    /**
     * Looks up each live card's views once per holder, so binds don't search the layout again.
     */
    public static  class ViewHolderLive extends RecyclerView.ViewHolder {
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
            mCover = itemView.findViewById(R.id.cover);
            mName = itemView.findViewById(R.id.name);
            mTitle = itemView.findViewById(R.id.title);
            mType = itemView.findViewById(R.id.type);
            mOnline = itemView.findViewById(R.id.online);
            mOnline = itemView.findViewById(R.id.online);
            mLotteryName = itemView.findViewById(R.id.lotteryName);
            mRedPacket=itemView.findViewById(R.id.redpack);


            loRegion=itemView.findViewById(R.id.loRegion);
            ivRegion=itemView.findViewById(R.id.ivRegion);
            tvRegion=itemView.findViewById(R.id.tvRegion);


        }
    }


    /**
     * Shows the selected country plus up to four others. It keeps the full list, the selection and
     * the filtered list drawn in the slots. Any change to the list or the selection rebuilds the
     * slots from the full list minus entries with the selected country's code.
     */
    public static  class ViewHolderCountry extends RecyclerView.ViewHolder {

        private ImageView countrySelectedImg;
        private TextView countrySelectedText;

        private  LinearLayout countryDiplay1;
        private  LinearLayout countryDiplay2;
        private  LinearLayout countryDiplay3;
        private  LinearLayout countryDiplay4;

        private  ImageView countryDiplay1Img;
        private  ImageView countryDiplay2Img;
        private  ImageView countryDiplay3Img;
        private  ImageView countryDiplay4Img;

        private  TextView countryDiplay1Text;
        private  TextView countryDiplay2Text;
        private  TextView countryDiplay3Text;
        private  TextView countryDiplay4Text;
       /**
        * Sent as the page extra to CountryFilterActivity; the adapter sets it to 2 on every bind.
        */
       public int pageNum=1;


        /**
         * While this is null, slot clicks are ignored and the selection doesn't change either.
         */
        private OnItemCountryClickListener mOnItemCountryClickListener;

        /**
         * The filtered list currently drawn, indexed the same as the four slots.
         */
        private ArrayList<CountryDataBean>  countrysBeansDisplay;

        /**
         * The full, unfiltered list, handed to CountryFilterActivity by the more button.
         */
        private ArrayList<CountryDataBean>  countrysBeans;

        private CountryDataBean selectedCountryBean;
        public ViewHolderCountry(View itemView) {
            super(itemView);
            TextView CountryMore = itemView.findViewById(R.id.CountryChoise);

            countrySelectedImg = itemView.findViewById(R.id.countrySelectedImg);
            countrySelectedText = itemView.findViewById(R.id.countrySelectedText);


             countryDiplay1 =(LinearLayout) itemView.findViewById(R.id.countryDiplay1);
             countryDiplay2 =(LinearLayout) itemView.findViewById(R.id.countryDiplay2);
             countryDiplay3 =(LinearLayout) itemView.findViewById(R.id.countryDiplay3);
             countryDiplay4 =(LinearLayout) itemView.findViewById(R.id.countryDiplay4);

             countryDiplay1Img =(ImageView) itemView.findViewById(R.id.countryDiplay1Img);
             countryDiplay2Img =(ImageView) itemView.findViewById(R.id.countryDiplay2Img);
             countryDiplay3Img =(ImageView) itemView.findViewById(R.id.countryDiplay3Img);
             countryDiplay4Img =(ImageView) itemView.findViewById(R.id.countryDiplay4Img);

             countryDiplay1Text =(TextView) itemView.findViewById(R.id.countryDiplay1Text);
             countryDiplay2Text =(TextView) itemView.findViewById(R.id.countryDiplay2Text);
             countryDiplay3Text =(TextView) itemView.findViewById(R.id.countryDiplay3Text);
             countryDiplay4Text =(TextView) itemView.findViewById(R.id.countryDiplay4Text);


             // Each slot reads its entry from the displayed list at click time, so after a pick
             // the slots refer to the re-filtered list. The new selection is applied before the
             // listener is called, so the listener sees the holder already updated.
             countryDiplay1.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(mOnItemCountryClickListener!=null &&countrysBeansDisplay!=null && countrysBeansDisplay.size()>0){
                        CountryDataBean selectVo = countrysBeansDisplay.get(0);
                        setSelectedCountry(selectVo);
                        mOnItemCountryClickListener.onItemClick(selectVo);
                     }
                 }
             });

            countryDiplay2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemCountryClickListener!=null &&countrysBeansDisplay!=null && countrysBeansDisplay.size()>1){
                        CountryDataBean selectVo2 = countrysBeansDisplay.get(1);
                        setSelectedCountry(selectVo2);
                        mOnItemCountryClickListener.onItemClick(selectVo2);
                    }
                }
            });


            countryDiplay3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemCountryClickListener!=null &&countrysBeansDisplay!=null && countrysBeansDisplay.size()>2){

                        CountryDataBean selectVo3 = countrysBeansDisplay.get(2);
                        setSelectedCountry(selectVo3);
                        mOnItemCountryClickListener.onItemClick(selectVo3);
                    }
                }
            });


            countryDiplay4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemCountryClickListener!=null &&countrysBeansDisplay!=null && countrysBeansDisplay.size()>3){
                        CountryDataBean selectVo4 = countrysBeansDisplay.get(3);
                        setSelectedCountry(selectVo4);
                        mOnItemCountryClickListener.onItemClick(selectVo4);

                    }
                }
            });


            CountryMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The full list goes through a static field of CountryFilterActivity rather
                    // than the intent, so it is assigned before startActivity. The activity reads
                    // whichever list was set last.
                    CountryFilterActivity.mDataList=countrysBeans;
                    Intent it = new Intent(itemView.getContext(), CountryFilterActivity.class);
                    it.putExtra("page",pageNum);
                    itemView.getContext().startActivity(it);

                }
            });


        }

    /**
     * A null list leaves the slots as they were. Text and icons are written only for existing
     * entries, so slots beyond the list keep their old content but are INVISIBLE, which still
     * keeps their space in the layout.
     */
    public void loadCountryDatas(ArrayList<CountryDataBean> countrysBeansDisplay1) {

        if(countrysBeansDisplay1==null){
            return;
        }

             // Only the first four entries are drawn, and extra entries are ignored. If the list
             // has fewer than four, the remaining slots are hidden.
             countrysBeansDisplay =countrysBeansDisplay1;
             countryDiplay1.setVisibility(countrysBeansDisplay.size()>0 ? View.VISIBLE : View.INVISIBLE);
             countryDiplay2.setVisibility(countrysBeansDisplay.size()>1 ? View.VISIBLE : View.INVISIBLE);
             countryDiplay3.setVisibility(countrysBeansDisplay.size()>2 ? View.VISIBLE : View.INVISIBLE);
             countryDiplay4.setVisibility(countrysBeansDisplay.size()>3 ? View.VISIBLE : View.INVISIBLE);

            for (int i=0;i<countrysBeansDisplay.size();i++) {
                CountryDataBean countrybean = countrysBeansDisplay.get(i);
                switch (i) {
                    case 0:
                        countryDiplay1Text.setText(countrybean.getName());
                        Glide.with(itemView.getContext()).load(countrybean.getIcon()).into(countryDiplay1Img);
                        break;
                    case 1:
                        countryDiplay2Text.setText(countrybean.getName());
                        Glide.with(itemView.getContext()).load(countrybean.getIcon()).into(countryDiplay2Img);
                        break;
                    case 2:
                        countryDiplay3Text.setText(countrybean.getName());
                        Glide.with(itemView.getContext()).load(countrybean.getIcon()).into(countryDiplay3Img);
                        break;
                    case 3:
                        countryDiplay4Text.setText(countrybean.getName());
                        Glide.with(itemView.getContext()).load(countrybean.getIcon()).into(countryDiplay4Img);
                        break;
                }
            }


    }


        /**
         * Stores the list even when it can't filter yet; filtering waits until a selection with a
         * country code exists. With countries A, B, C, D, E and B selected, the slots show A, C,
         * D, E.
         */
        public void setCountryData(ArrayList<CountryDataBean> countrysBeans1) {
            this.countrysBeans=countrysBeans1;
            if(this.countrysBeans ==null || this.selectedCountryBean==null || this.selectedCountryBean.getCountryCode()==null){
                return;
            }

            ArrayList<CountryDataBean> leftlist=new ArrayList<>();
            for (int i=0;i<this.countrysBeans.size();i++){
                CountryDataBean cbean=  this.countrysBeans.get(i);
                if(!cbean.getCountryCode().equals(this.selectedCountryBean.getCountryCode())){
                    leftlist.add(cbean);
                }
            }
            loadCountryDatas(leftlist);

        }


        public void setOnItemCountryClickListener(OnItemCountryClickListener onItemCountryClickListener) {
            this.mOnItemCountryClickListener = onItemCountryClickListener;
        }


        /**
         * A null argument, or one without a country code, keeps the previous selection but still
         * re-filters the stored list. Picking E from A to E with B selected draws A, B, C, D, so
         * the previous pick returns to the slots.
         */
        public void setSelectedCountry(CountryDataBean countryBeans) {
            if(countryBeans!=null&&countryBeans.getCountryCode()!=null ){
                this.selectedCountryBean=countryBeans;
                Glide.with(itemView.getContext()).load(countryBeans.getIcon()).into(countrySelectedImg);
                countrySelectedText.setText(countryBeans.getName());
            }

            if(countrysBeans ==null || this.selectedCountryBean==null){
                return;
            }
            ArrayList<CountryDataBean> leftlist=new ArrayList<>();
            for (int i=0;i<countrysBeans.size();i++){
               CountryDataBean cbean=  countrysBeans.get(i);
               if(!cbean.getCountryCode().equals(this.selectedCountryBean.getCountryCode())){
                    leftlist.add(cbean);
               }
            }
            loadCountryDatas(leftlist);

        }
    }




    /**
     * Only holders created after this call receive the listener.
     */
    public void setOnItemCountryClickListener(OnItemCountryClickListener mOnItemCountryClickListener) {
        this.mOnItemCountryClickListener = mOnItemCountryClickListener;
    }

    /**
     * Item点击监听
     */
    public interface OnItemClickListener {
        /**
         * pos comes from the LiveBean itself rather than from the adapter.
         */
        void onItemClick(LiveBean bean, int pos);
    }

    /**
     * Item点击监听
     */
    public interface OnItemCountryClickListener {
        /**
         * Receives the country just picked, after the holder has already made it the selection.
         */
        void onItemClick(CountryDataBean bean);
    }
    /**
     * 设置Item点击监听
     */

    public void setmOnGameKindClickListener(com.albetix.phone.interfaces.OnItemClickListener<String> onGameKindClickListener) {
        this.mOnGameKindClickListener=onGameKindClickListener;
    }

}
