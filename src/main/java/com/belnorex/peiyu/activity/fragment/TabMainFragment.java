/*
 * Shows a refreshable, paged list of users with an optional banner header, a scrolling notice line
 * and voice playback for each row. A pull-to-refresh resets page to 1 and sends a list request in
 * mode 1, while load-more sends one in mode 2 at the current page. addUsers then replaces rows
 * (mode 1) or appends them and advances page, and finishLoad ends both indicators. One MusicPlayer
 * is shared across rows: onPlayClick stops any current clip, records the row's icon in
 * animatedImage and plays its recording, and the player callbacks start or reset that icon's frame
 * animation.
 */
package com.belnorex.peiyu.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.bumptech.glide.Glide;
import com.flyco.banner.banner.SimpleImageBanner;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.belnorex.peiyu.FaceParser;
import com.belnorex.peiyu.R;
import com.belnorex.peiyu.UserSession;
import com.belnorex.peiyu.activity.BaseActivity;
import com.belnorex.peiyu.activity.MainActivity;
import com.belnorex.peiyu.activity.MatchingActivity;
import com.belnorex.peiyu.activity.NewRankActivity;
import com.belnorex.peiyu.activity.PersonInfoActivity;
import com.belnorex.peiyu.adapter.UserListAdapter;
import com.belnorex.peiyu.request.UserFilterRequest;
import com.belnorex.peiyu.request.UserListRequest;
import com.belnorex.peiyu.model.BannerModel;
import com.belnorex.peiyu.model.UserModel;
import com.belnorex.peiyu.util.PropertiesUtil;
import com.belnorex.peiyu.util.StringUtil;
import com.belnorex.peiyu.util.music.MusicPlayer;
import com.belnorex.peiyu.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class TabMainFragment extends BaseFragment implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, UserListAdapter.OnPlayClickListener {

    /**
     * Cleared once a non-empty banner list is shown; while it is still true, a refresh may also
     * send the filter request.
     */
    private boolean firstLoad = true;
    private UserListAdapter adapter = null;
    /**
     * Next page to request; it is reset to 1 on each refresh and incremented only when a batch
     * with at least one user arrives.
     */
    private int page = 1;

    /**
     * Passed to every list request and compared with the current user's sex (1 or 2) to decide the
     * filter request; it changes through setType or refresh(int).
     */
    private int type = 1;
    public BaseActivity activity;
    private MusicPlayer musicPlayer = null;
    /**
     * True from the player's onPrepared until completion or stop, so onPlayClick knows whether a
     * clip must be stopped first.
     */
    boolean playing;
    /**
     * Icon of the row whose clip is playing or last played; the player callbacks animate whatever
     * this holds at the moment they fire.
     */
    ImageView animatedImage;
    int playingPosition;
    /**
     * Blocks a second load-more request while one is outstanding; finishLoad clears it.
     */
    private boolean loadingMore;
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;
    @Bind(R.id.text_list_none)
    TextView text_list_none;
    @Bind(R.id.ll_notice)
    LinearLayout noticeLl;
    @Bind(R.id.img_notice)
    ImageView noticeImg;
    @Bind(R.id.tv_run)
    MarqueeTextView runTextView;
    private SimpleImageBanner simpleBanner;
    private View bannerView;
    private int freeSwitch = 1;
    private int sayHiSwitch = 1;

    public TabMainFragment() {
        super(R.layout.fragment_tab_main);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initView() {
        activity = (BaseActivity) getActivity();
        musicPlayer = new MusicPlayer(getActivity(),null);
        musicPlayer.setOnMusicListener(new MusicPlayer.OnMusicListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback and the icon animation begin only once the media is prepared, not at
                // the tap itself.
                Log.d("TAG", "点击开始============="+playingPosition);
                playing = true;
                mediaPlayer.start();
                ((AnimationDrawable) animatedImage.getDrawable()).start();
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d("TAG", "完成============="+playingPosition);

                // The icon is stopped and returned to its first frame so the row looks idle after
                // the clip ends.
                playing =false;
                ((AnimationDrawable) animatedImage.getDrawable()).stop();
                ((AnimationDrawable) animatedImage.getDrawable()).selectDrawable(0);


            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

            @Override
            public void stoped() {
                Log.d("TAG", "停止============="+playingPosition);
                playing = false;
                // refresh and onDestroy call stop even when no row was ever tapped, so the icon is
                // null-checked here and not in onCompletion.
                if(animatedImage!=null) {
                    ((AnimationDrawable) animatedImage.getDrawable()).stop();
                    ((AnimationDrawable) animatedImage.getDrawable()).selectDrawable(0);
                }
            }
        });
        ((AnimationDrawable) noticeImg.getDrawable()).start();
        runTextView.setSingleLine(true);
        runTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee indefinitely; marquee scrolling also needs the
        // single-line setting above.
        runTextView.setMarqueeRepeatLimit(-1);
        // An empty pendingText means there is no notice; any other value is shown straight away.
        if(!MainActivity.pendingText.equals("")){
            showNotice(MainActivity.pendingText);
        }
        recyclerview_refresh.setDelegate(this);

        // The true flag enables the load-more view; the holder's backgrounds are set before it is
        // attached to the layout.
        BGANormalRefreshViewHolder refreshHolder = new BGANormalRefreshViewHolder(activity, true);
        refreshHolder.setLoadMoreBackgroundDrawableRes(R.drawable.tab_1_n);
        refreshHolder.setRefreshViewBackgroundColorRes(R.color.sign_in);
        refreshHolder.setRefreshViewBackgroundDrawableRes(R.drawable.title_bg);
        recyclerview_refresh.setRefreshViewHolder(refreshHolder);

        adapter = new UserListAdapter(recyclerview_list, activity);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnPlayClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        recyclerview_list.setLayoutManager(layoutManager);
        // The RecyclerView gets the wrapping adapter, so header and footer views added later
        // (banner, spacer) appear around the user rows.
        recyclerview_list.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initData() {
        // Starts the first load as a refresh, then adds the bottom spacer once.
        startRefresh();
        addFooter();
    }

    private void addFooter(){
        View v = View.inflate(getContext(), R.layout.include_space,null);
        adapter.addFooterView(v);
    }

    public void showBanners(final List<BannerModel>banners){
        // Null or empty input changes nothing and leaves firstLoad true, so the next refresh may
        // send the filter request again.
        if(banners!=null&&banners.size()>0){
            firstLoad = false;
            List<String>imageUrls = new ArrayList<>();
            for(BannerModel banner:banners){
                imageUrls.add(banner.getImage());
            }
            bannerView = View.inflate(getContext(), R.layout.include_banner,null);
            simpleBanner = (SimpleImageBanner)bannerView.findViewById(R.id.sib_simple_usage);
            bannerView.setVisibility(View.VISIBLE);
            simpleBanner.setSource(imageUrls).startScroll();
            simpleBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                @Override
                public void onItemClick(int position) {
                    // Banner type 1 opens matching for a result with request code 1, type 2 opens
                    // the rank screen, and any other type does nothing.
                    switch (banners.get(position).getType()) {
                        case 1:
                            Intent matchIntent = new Intent(getActivity(), MatchingActivity.class);
                            openActivityForResult(matchIntent, 1);
                            break;
                        case 2:
                            Intent rankIntent = new Intent(getActivity(), NewRankActivity.class);
                            openActivity(rankIntent);
                            break;
                    }


                }
            });
            // The banner is inflated and scrolling in every case, but it becomes a list header
            // only when the stored switch is not 1; the default is 1, so it stays out when the
            // value is unset.
            freeSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.CHAT_FREESWITCH,1);
            if(freeSwitch!=1) {
                adapter.addHeaderView(bannerView);
            }
        }
    }



    public void startRefresh() {
        // Does nothing before the views are bound; beginRefreshing leads to
        // onBGARefreshLayoutBeginRefreshing, which sends the request.
        if(recyclerview_refresh!=null) {
            recyclerview_refresh.beginRefreshing();
        }
    }

    public void addUsers(List<UserModel>list,int mode){
        // Mode 1 is a refresh: rows are replaced, or cleared when the batch is empty, and any
        // other mode appends. Example: a refresh requests page 1, ten users arrive, page becomes
        // 2, and the next load-more asks for page 2.
        if (list != null && list.size() > 0) {
            page+=1;
            Log.d("Page","page=============================="+page);
            if (mode != 1) {
                adapter.addMoreData(list);
            } else {
                adapter.clear();
                adapter.setData(list);
            }
        } else {
            if(mode==1){
                adapter.clear();
            }
        }
    }
    public void finishLoad(){
        // Ends both indicators whichever one is active, and clears loadingMore so load-more can
        // fire again.
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
        loadingMore = false;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback ends with the fragment and the player's media resources are freed.
        if(musicPlayer!=null){
            musicPlayer.stop();
            musicPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRVItemClick(ViewGroup itemGroup, View containtView, int position) {
        UserModel user = adapter.getData().get(position);
        // A null entry is ignored; otherwise that user's profile opens.
        if(user!=null) {
            PersonInfoActivity.start(activity, user.getUserId());
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Page is reset before the request so a refresh always starts from the first page; mode 1
        // matches addUsers' replace path.
        page = 1;
        new UserListRequest(this).request(type,page,1);
        // The filter request goes out only while no banner has been shown, and only for type 1
        // with a sex-1 user or type 2 with a sex-2 user.
        if(firstLoad&&type==1&& UserSession.getCurrentUser().getSex()==1){
            new UserFilterRequest(this).request();
        }else if(firstLoad&&type==2 && UserSession.getCurrentUser().getSex()==2){
            new UserFilterRequest(this).request();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if(!loadingMore) {
            loadingMore = true;
            // Requests the current page, which addUsers has already moved past the last page
            // received; mode 2 matches the append path.
            new UserListRequest(this).request(type, page, 2);
        }
        // Returning false keeps the layout's load-more footer hidden; loadingMore guards the request.
        return false;
    }

    @Override
    public void onPlayClick(ImageView playingView,int position) {
        // The previous clip is stopped and its icon reset before the new row's icon replaces
        // animatedImage; otherwise the old icon would keep animating.
        if(playing) {
            musicPlayer.stop();
            ((AnimationDrawable) animatedImage.getDrawable()).stop();
            ((AnimationDrawable) animatedImage.getDrawable()).selectDrawable(0);
        }
        // Assigned before playUrl because onPrepared animates whatever animatedImage holds; a row
        // without a recording still becomes the current icon but plays nothing.
        animatedImage = playingView;
        if (adapter.getItem(position).getSoundRecord() != null) {
            playingPosition = position;
            musicPlayer.playUrl(adapter.getItem(position).getSoundRecord());
        }
    }

    public void showNotice(String notice){
        // The stored switch (default 1) only controls whether the notice bar is visible; the text
        // is set either way.
        sayHiSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.SAY_HISWITCH,1);
        if(sayHiSwitch==1){
            noticeLl.setVisibility(View.VISIBLE);
        }else{
            noticeLl.setVisibility(View.GONE);
        }
        // LinkMovementMethod makes link spans in the text clickable; the notice is filtered first,
        // then converted by FaceParser for display.
        runTextView.setMovementMethod(LinkMovementMethod.getInstance());
        runTextView.setTextColor(activity.getResources().getColor(R.color.white));
        notice = StringUtil.contentFilter(notice);
        runTextView.setText(FaceParser.parse(notice, activity));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Repeats initView's check, so a non-empty pendingText is applied again on every start.
        if(!MainActivity.pendingText.equals("")){
            showNotice(MainActivity.pendingText);
        }
    }

    public void refresh(int type){
        // Playback is stopped and the animated icon reset before the list is emptied, so no row
        // stays in a playing state.
        if(musicPlayer!=null){
            musicPlayer.stop();
        }
        if(animatedImage!=null) {
            ((AnimationDrawable) animatedImage.getDrawable()).stop();
            ((AnimationDrawable) animatedImage.getDrawable()).selectDrawable(0);
        }
        // Glide's memory cache and bitmap pool are cleared and a collection is requested before
        // the new list loads.
        Glide.get(getActivity()).clearMemory();
        Glide.get(getActivity()).getBitmapPool().clearMemory();
        System.gc();
        adapter.clear(); // 清空
        setType(type);
        // setType runs first, so the refresh callback requests the new type from page 1.
        recyclerview_refresh.beginRefreshing();
    }
}
