/*
 * Main screen of the app: a column of right-side tab buttons picks which child of the main
 * container is visible (heroes, videos, links), and a bottom strip of filter buttons refines the
 * hero grid. Each filter writes the shared static DataInstance.FILTER_HERO string and then reloads
 * the grid from DataInstance.get(...).getHeros(). The same activity can also be started for a
 * result in edit-items mode through viewInEditItemsMode, which changes how filter clicks and key
 * releases behave. onCreate looks up the containers and wires listeners before the first hero
 * load, and a news banner is shown once for each distinct news text.
 */
package com.velvono.heroes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.AbsAdapter;
import com.velvono.common.ui.SearchFeature;
import com.velvono.common.utils.AlertDialogs;
import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.ConfigHelper;
import com.velvono.common.utils.UMengUtil;
import com.velvono.common.utils.Utils;
import com.velvono.common.wallpapers.AdListActivity;
import com.velvono.common.wallpapers.DocViewActivity;
import com.velvono.common.wallpapers.GridSelectActivity;
import com.velvono.common.wallpapers.UMCommentListActivity;
import com.velvono.common.wallpapers.WebViewActivity;
import com.velvono.heroes.data.DataComparator;
import com.velvono.heroes.data.DataInstance;
import com.velvono.heroes.data.Hero;
import com.velvono.heroes.data.Item;
import com.velvono.video56.ui.VideoListView;

import java.util.Collections;

public class PersonSelectActivity extends AbsActivity implements View.OnClickListener {
    private static final String TAG = "PersonSelectActivity";

    /**
     * Each label has a newline between its characters so it stacks vertically on the narrow
     * right-side buttons. initcontainBtns assigns the labels by index and hides extra buttons, and
     * index 0 is the hero tab in the btnClick switch.
     */
    public static String[] MAIN_TYPES = { "英\n雄", "视\n频", "链\n接" };
    /**
     * Holds one empty label, so only the first bottom button stays visible. The filter click
     * compares entries with the search and type labels and with HERO_TYPES[0], which decides
     * whether the talk and notice buttons show.
     */
    public static String[] HERO_TYPES = { "" };

    /**
     * Activtiy 显示的指令
     */
    public static final String ACTION_EDIT_ITEMS = "action_edit_items";
    /**
     * Set by the static launcher before any activity instance exists, so it lives on the class and
     * every instance shares it.
     */
    private static String EditItemKey;

    private Handler mHandler = new Handler();

    private ViewGroup containRightBtns, containBottomBtns, containMains;

    private View btnStar, btnItem, btnGuess;

    private GridView mGridHeros, mGridItems;
    private SearchFeature mSearchHero;
    private ListView mListDocs, mListVideo;

    ListView listZDL;
    EditText mEditZDLNickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMengUtil.checkUpdate(mThis);
        UMengUtil.enableNewReplyNotification(this);
        setContentView(R.layout.main);
        needAd = false;

        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.btn_um).setOnClickListener(this);

        // initButtons and initMains both look up views, so they must run after setContentView.
        initButtons();
        initMains();
        findViewById(R.id.btn_talk).setOnClickListener(this);
        findViewById(R.id.btn_refresh_free_heros).setOnClickListener(this);

        needAd = false;
        initNews();
        // First hero load; initMains has already looked up mGridHeros.
        initHeros();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only caches the two grids; initHeros and initItems attach the adapters lazily.
     */
    private void initMains() {
        mGridHeros = (GridView) findViewById(R.id.grid_heros);
        mGridItems = (GridView) findViewById(R.id.grid_items);

    }

    /**
     * Created on the first initItems call and reused after that.
     */
    ItemAdapter itemAdapter;

    /**
     * 显示搜索框
     */
    private void showSearch() {
        // The search panel is built once and kept in mSearchHero, so later calls only show it;
        // onResume and the back key hide it again.
        if (mSearchHero == null) {
            mSearchHero = new SearchFeature(mThis, "请输入关键字", "搜索", R.id.main_persons, 0);

            mSearchHero.setOnClick(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The typed text gets a "search" prefix so the filter string carries its kind,
                    // for example typing abc gives FILTER_HERO "searchabc". The panel is hidden
                    // after the grid has reloaded.
                    DataInstance.FILTER_HERO = "search" + mSearchHero.getContent();
                    initHeros();
                    mSearchHero.hide();
                }
            });
        }
        mSearchHero.show();
    }

    /**
     * Stores the key in the static field, then starts this activity with ACTION_EDIT_ITEMS; the
     * resultCode argument is passed as the request code of startActivityForResult.
     */
    public static void viewInEditItemsMode(Activity context, String key, int resultCode) {
        EditItemKey = key;
        Intent i = new Intent(context, PersonSelectActivity.class);
        i.setAction(ACTION_EDIT_ITEMS);
        context.startActivityForResult(i, resultCode);
    }

    private boolean isInEditItemsMode() {
        // The null check covers intents without an action; only an intent whose action is exactly
        // ACTION_EDIT_ITEMS counts as edit mode.
        return getIntent().getAction() != null && getIntent().getAction().equals(ACTION_EDIT_ITEMS);
    }

    /**
     * Toggles the right tab column and the about button together; false uses GONE, so they take no
     * layout space.
     */
    private void showRight(boolean isShow) {
        int visCode = View.VISIBLE;
        if (!isShow) {
            visCode = View.GONE;
        }
        findViewById(R.id.contain_right_btns_scroll).setVisibility(visCode);
        findViewById(R.id.btn_about).setVisibility(visCode);
    }

    public void showType() {
        // Fixed role labels shown in a grid picker. The chosen text becomes the filter with a
        // "pos" prefix, for example picking 打野 gives FILTER_HERO "pos打野", and the grid reloads at
        // once.
        String[] method = new String[] { "发育核心", "打架核心", "辅助英雄", "团战", "推进", "Gank", "先手", "后手", "肉盾", "中单", "劣单", "打野", "切入", "逃生", "线上" };
        GridSelectActivity.showSelect(mThis, new GridSelectActivity.onDoneListener() {

            @Override
            public void onDone(String selectedText, int position) {
                DataInstance.FILTER_HERO = "pos" + selectedText;
                initHeros();
            }
        }, method);
    }

    private void initButtons() {
        containRightBtns = (ViewGroup) findViewById(R.id.contain_right_btns);
        containBottomBtns = (ViewGroup) findViewById(R.id.contain_bottom_btns);
        containMains = (ViewGroup) findViewById(R.id.contain_mains);

        btnStar = findViewById(R.id.btn_star);
        btnItem = findViewById(R.id.btn_item);
        btnGuess = findViewById(R.id.btn_guess);

        // Labels are applied before listeners are attached. initcontainBtns hides any button
        // beyond the label count, so with three main labels only the first three right buttons
        // show.
        initcontainBtns(MAIN_TYPES, containRightBtns);
        initcontainBtns(HERO_TYPES, containBottomBtns);

        // 设置英雄，系统等类型的显示
        View.OnClickListener btnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnGuess opens a separate activity and returns before any tab state changes, so
                // the current tab stays selected.
                if (v.equals(btnGuess)) {
                    GameListActivity.viewActivity(mThis, GameListActivity.class);
                    return;
                }

                // If no button in the loop matches v, indexClicked stays 0 and the hero branch
                // runs.
                int indexClicked = 0;
                // 设置英雄、英雄系统、模拟器的显示
                for (int i = 0; i < containMains.getChildCount(); i++) {
                    View containRightBtn = containRightBtns.getChildAt(i);
                    // 设置按钮显示不可用
                    if (containRightBtn.equals(v)) {
                        indexClicked = i;
                        containRightBtn.setEnabled(false);
                        containMains.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        containRightBtn.setEnabled(true);
                        containMains.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                // The bottom filter strip stays visible only for the hero tab. Every other tab
                // leaves it GONE.
                int bottomVisibility = View.GONE;
                // Each index loads its content lazily: 0 reloads heroes and restores the bottom
                // labels, 1 builds the video keyword list and 2 the link panel. Index 6 opens
                // GameListActivity and returns before the bottom strip visibility is touched.
                switch (indexClicked) {
                case 0:
                    initHeros();
                    // 首次设置下面的搜索和英雄列表
                    initcontainBtns(HERO_TYPES, containBottomBtns);
                    bottomVisibility = View.VISIBLE;
                    break;
                case 1:
                    initVideo();
                    break;
                case 2:
                    initLinks();
                    break;
                case 3:
                    initDoc();
                case 4:
                    initVideo();
                    break;
                case 5:
                    initLinks();
                    break;
                case 6:
                    GameListActivity.viewActivity(mThis, GameListActivity.class);
                    return;
                }
                ((View) containBottomBtns.getParent()).setVisibility(bottomVisibility);
            }
        };

        // Every right button shares the one listener, which tells them apart by identity, not by
        // id.
        for (int i = 0; i < containRightBtns.getChildCount(); i++) {
            View containRightBtn = containRightBtns.getChildAt(i);
            containRightBtn.setOnClickListener(btnClick);
        }

        View.OnClickListener onItemFilterClick = new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                int indexClicked = 0;
                // All bottom buttons are re-enabled first, and the clicked one is disabled at the
                // end, so only one looks selected. If none matches, indexClicked stays 0.
                for (int i = 0; i < containBottomBtns.getChildCount(); i++) {
                    View containBottomBtn = containBottomBtns.getChildAt(i);
                    containBottomBtns.getChildAt(i).setEnabled(true);
                    if (containBottomBtn.equals(paramView)) {
                        indexClicked = i;
                    }
                }
                // In edit-items mode a click only reloads items, and every bottom button stays
                // enabled.
                if (isInEditItemsMode()) {
                    initItems(indexClicked);
                } else {
                    // Hero filtering runs only while btnStar is disabled, which is the state
                    // btnClick gives the selected tab button.
                    if (!btnStar.isEnabled()) {
                        // The search and type labels open pickers instead of filtering, and they
                        // return before the clicked button is disabled.
                        if (HERO_TYPES[indexClicked].equals("搜\n索")) {
                            showSearch();
                            return;
                        }

                        if (HERO_TYPES[indexClicked].equals("类\n型")) {
                            showType();
                            return;
                        }

                        // Any other label becomes the filter as it is. Only the first label also
                        // shows the talk and notice buttons.
                        DataInstance.FILTER_HERO = HERO_TYPES[indexClicked];
                        if (DataInstance.FILTER_HERO.equals(HERO_TYPES[0])) {
                            findViewById(R.id.btn_talk).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_refresh_free_heros).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.btn_talk).setVisibility(View.GONE);
                            findViewById(R.id.btn_refresh_free_heros).setVisibility(View.GONE);
                        }
                        initHeros();
                    }
                    // The item grid reloads when btnItem is the disabled one; a single click can
                    // run both this check and the hero check above.
                    if (!btnItem.isEnabled()) {
                        initItems(indexClicked);
                    }
                    paramView.setEnabled(false);
                }
            }
        };

        for (int i = 0; i < containBottomBtns.getChildCount(); i++) {
            containBottomBtns.getChildAt(i).setOnClickListener(onItemFilterClick);
        }
    }

    /**
     * Opens a fixed page in the app's web view activity.
     */
    public void viewDota2Tieba() {
        String url = "http://wapp.baidu.com/f/q---wapp_1344502066306_423--2-3-0-/m?kw=heros%BF%D8";
        WebViewActivity.viewMyApps(mThis, url);
    }

    /**
     * Sets the sort type on the shared comparator and sorts the list returned by getHeros in
     * place, then reloads the grid from getHeros.
     */
    public void sortHero(int type) {
        DataComparator.getInstance(mThis).setType(type);
        Collections.sort(DataInstance.get(mThis).getHeros(), DataComparator.getInstance(mThis));
        initHeros();
    }

    /**
     * 根据上面的英雄，系统，模型器等来设置下面搜索的逻辑。
     */
    private void initcontainBtns(String[] types, ViewGroup container) {

        // Buttons past the end of types are hidden. When a label has an underscore after its first
        // character, only the text after the first underscore is kept, for example "a_Tank" shows
        // "Tank", while "_x" (index 0) is kept whole.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            if (i >= types.length) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                String text = types[i];
                int index = text.indexOf("_");
                if (index > 0) {
                    text = text.substring(index + 1, text.length());
                }
                tv.setText(text);
            }

        }
        // The container is made visible even when types has fewer entries than the container has
        // children.
        container.setVisibility(View.VISIBLE);
    }

    public void initSummon() {
    }

    private ViewGroup mContainLinks;

    /**
     * Built once: the panel is filled from the "lol_links" entry, and the change-log listener is
     * attached only on the first call.
     */
    private void initLinks() {
        if (mContainLinks == null) {
            mContainLinks = (ViewGroup) findViewById(R.id.contain_links);
            findViewById(R.id.btn_log_change).setOnClickListener(this);
            Utils.initApps(mThis, mContainLinks, "lol_links", Utils.appsFontColor, 0, -1);
        }
    }

    private void initHeros() {
        initHeros(mGridHeros, heroAdapter);
    }

    /**
     * Binds Hero objects to person_item cells with the view-holder pattern: a new cell stores its
     * Hold in its tag, and a recycled cell reads it back.
     */
    private class PersonAdapter extends AbsAdapter {

        public PersonAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Hero personInfo = (Hero) mItems.get(position);
            Hold hold;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.person_item, parent, false);
                hold = new Hold();
                hold.lable = (TextView) convertView.findViewById(R.id.label);
                hold.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(hold);
            } else {
                hold = (Hold) convertView.getTag();
            }
            hold.icon.setImageBitmap(personInfo.getAvatar(mThis));
            // The full name is parsed as HTML, so any markup in it renders.
            hold.lable.setText(Html.fromHtml(personInfo.getFullName()));
            return convertView;
        }

    }

    /**
     * View holder shared by the adapters; they fill only the label and icon fields.
     */
    public static class Hold {
        public ViewGroup viewGroup;
        public View btnShare, btnDelete;
        public ImageView icon, iconProp;
        public TextView lable, txtComment;
    }

    PersonAdapter heroAdapter;

    /**
     * A null adapter makes a new PersonAdapter, which is attached to gv with the click listener
     * before the refill below. A click passes only the position as the "index" extra, not the Hero
     * object.
     */
    public void initHeros(GridView gv, PersonAdapter adapter) {
        if (adapter == null) {
            adapter = new PersonAdapter(this);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Hero person = (Hero) parent.getAdapter().getItem(position);
                    Intent i = new Intent(mThis, PersonDetailActivity.class);
                    i.putExtra("index", position);
                    startActivity(i);
                }

            });
        }

        // Replaces the contents with the current getHeros result and notifies the grid.
        adapter.removeAll();
        adapter.addItems(DataInstance.get(this).getHeros());
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter and listener are created lazily; every call clears itemAdapter and notifies the
     * grid.
     */
    private void initItems(int type) {
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter(this);
            mGridItems.setAdapter(itemAdapter);
            mGridItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Item item = (Item) mGridItems.getAdapter().getItem(position);
                    isInEditItemsMode();
                }

            });
        }

        itemAdapter.removeAll();
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses person_item cells and the Hold pattern for Item rows, and keeps the label to a single
     * line.
     */
    private class ItemAdapter extends AbsAdapter {

        public ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = (Item) mItems.get(position);
            Hold hold;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.person_item, parent, false);
                hold = new Hold();
                hold.lable = (TextView) convertView.findViewById(R.id.label);
                hold.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(hold);
            } else {
                hold = (Hold) convertView.getTag();
            }
            hold.lable.setSingleLine(true);
            return convertView;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the UMengUtil.onResume call in onResume.
        UMengUtil.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The search panel is hidden whenever the screen comes back, before super.onResume.
        if (mSearchHero != null) {
            mSearchHero.hide();
        }
        super.onResume();
        UMengUtil.onResume(this);
        // Refreshes the current-position image and text views on every resume.
        GameListActivity.initCurrentPos(R.id.img_current_pos, R.id.txt_current_pos, this);
    }

    @Override
    public void onClick(View v) {
        // One handler for every button that registers this activity as its listener, dispatched by
        // view id.
        switch (v.getId()) {
        case R.id.btn_about:
            startActivity(new Intent(this, AboutActivity.class));
            break;
        case R.id.btn_um:
            AdListActivity.viewActivity(mThis, AdListActivity.class);
            break;
        case R.id.btn_talk:
            UMCommentListActivity.viewActivity(mThis, "free_talk", "风友杂谈", 0);
            break;

        case R.id.btn_refresh_free_heros:
            // The notice thread key comes from remote config, with "offic_notice_0" as the
            // default.
            String noticeKey = UMengUtil.loadUmConfigure(mThis, "offic_notice", "offic_notice_0");
            UMCommentListActivity.viewActivity(mThis, noticeKey, "官方公告", 1);
            break;
        case R.id.btn_log_change:
            DocViewActivity.viewDocActivity(Utils.getStringFromAssertAnsi(mThis, "doc/doc_heros_log_change.txt"), "软件更新履历", mThis, "");
            break;
        case R.id.btn_zdl_help:
            DocViewActivity.viewDocActivity("一般设置完第二天后才能看到数据", "共享历史设置图文教程", mThis, "zdl_help");
            break;
        case R.id.btn_cancer_items:
            finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // In edit-items mode, releasing any key closes the activity before the back-key logic
        // runs.
        if (isInEditItemsMode()) {
            finish();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 搜索时，返回不要出错
            if (mSearchHero != null) {
                if (mSearchHero.hide()) {
                    return true;
                }
            }
            // ToastExit decides whether this back press exits, and if so the process is killed.
            // Otherwise true is still returned, so back never reaches the default handling.
            if (AlertDialogs.ToastExit(this, keyCode, event)) {
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();
                return true;
            } else {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Lists the documents described by doc/doc_strategy.json in list_skill. A click loads that
     * file from assets under doc/ and opens it with its title, passing the filename as the last
     * argument.
     */
    private void initDoc() {
        if (mListDocs == null) {
            mListDocs = (ListView) findViewById(R.id.list_skill);
            mListDocs.setAdapter(new DocAdapter(this));
            mListDocs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DocViewActivity.DocInfo item = (DocViewActivity.DocInfo) parent.getItemAtPosition(position);
                    String title = item.title;
                    String content = Utils.getStringFromAssertAnsi(mThis, "doc/" + item.filename);
                    DocViewActivity.viewDocActivity(content, title, mThis, item.filename);
                }
            });
        }
        // The contents are rebuilt on every call, while the adapter and listener are set only
        // once.
        DocAdapter ad = ((DocAdapter) mListDocs.getAdapter());
        ad.removeAll();
        ad.addItems(DocViewActivity.getDocs(mThis, "doc/doc_strategy.json", null));
        ad.notifyDataSetChanged();
    }

    private void initVideo() {
        if (mListVideo == null) {
            mListVideo = (ListView) findViewById(R.id.list_video);
            mListVideo.setAdapter(new DocAdapter(this));
            mListVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DocViewActivity.DocInfo item = (DocViewActivity.DocInfo) parent.getItemAtPosition(position);
                    String title = item.title;
                    VideoListView.view(mThis, title);
                }
            });
        }
        DocAdapter ad = ((DocAdapter) mListVideo.getAdapter());
        ad.removeAll();

        // Keywords come from the remote config entry "video_keys", split on semicolons; the
        // default gives four rows. A value with no semicolon gives one row, and each row's title
        // is passed to VideoListView.view on click.
        String[] keys = UMengUtil.loadUmConfigure(mThis, "video_keys", "风暴英雄 英雄视频;风暴英雄 皮肤视频;风暴英雄 地图视频;风暴英雄 趣味视频").split(";");

        for (String key : keys) {
            DocViewActivity.DocInfo info = new DocViewActivity.DocInfo();
            info.title = key;
            ad.addItem(info);
        }

        ad.notifyDataSetChanged();
    }

    /**
     * Shows only DocInfo.title. The root of text_item_normal is cast to TextView, so that layout
     * must be a single TextView.
     */
    public static class DocAdapter extends AbsAdapter {
        public DocAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DocViewActivity.DocInfo itemInfo = (DocViewActivity.DocInfo) mItems.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.text_item_normal, parent, false);
            }
            ((TextView) convertView).setText(itemInfo.title);
            return convertView;
        }
    }

    /**
     * The banner shows only when the news text is longer than 10 characters and its MD5 differs
     * from the one saved under "clicked_news". Clicking it hides the banner and saves the MD5, so
     * the same text stays hidden while a changed text shows again.
     */
    private void initNews() {
        String news = UMengUtil.loadUmConfigure(mThis, "news");
        if (news.length() > 10) {
            final TextView txtNews = (TextView) findViewById(R.id.txt_news);
            String newsMd5 = BitmapToolkit.calculateMd5(news);
            String clickedNews = ConfigHelper.GetInstance(mThis).loadKey("clicked_news");
            if (!clickedNews.equals(newsMd5)) {
                txtNews.setVisibility(View.VISIBLE);
                txtNews.setText(Html.fromHtml(news + "<br><small>[点击关闭]</small>"));
                txtNews.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        txtNews.setVisibility(View.GONE);
                        String newsMd5 = BitmapToolkit.calculateMd5(news);
                        // commit after saveKey writes the dismissal to storage.
                        ConfigHelper.GetInstance(mThis).saveKey("clicked_news", newsMd5);
                        ConfigHelper.GetInstance(mThis).commit();
                    }
                });
            }
        }
    }
}
