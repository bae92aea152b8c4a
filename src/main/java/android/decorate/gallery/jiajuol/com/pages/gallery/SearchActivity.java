/*
 * Runs a photo keyword search screen with a text box, a search button, a grid of hot keywords, a
 * list of past searches and a two-column pull-to-refresh result grid. Network and storage reads
 * run on a ThreadPool worker, and results come back to the main thread through the nested Handler.
 * The message code is the same constant that picked the fetch, so FETCH_KEYWORDS leads to
 * fetchKeywordsFinished and both photo actions lead to fetchPhotoFinished. A pull-down search
 * restarts at page 1 and empties the grid, while a pull-up asks for the next page and appends it.
 * The keyword area and the result grid take turns on screen: searching hides the keywords, and an
 * empty result list brings them back.
 */
package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.GalleryBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.callbacks.ResourceType;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.adapter.GalleryLibraryPhotoAdapter;
import android.decorate.gallery.jiajuol.com.pages.adapter.KeyWordAdapter;
import android.decorate.gallery.jiajuol.com.pages.adapter.SearchHistoryAdapter;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshBase;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshGridView;
import android.decorate.gallery.jiajuol.com.util.ActivityUtil;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.KeyWordHistorySPUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.decorate.gallery.jiajuol.com.util.WeakReferenceHandler;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own refresh listener, so a pull on the grid ends in searchPhotosbyKeyWord with the
 * code for that direction.
 */
public class SearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {


    private ImageView search_back;

    private EditText search_edit;
    private ImageButton search_delete;
    private TextView start_search;

    private View rl_searchkey;

    /**
     * Opens the screen with a plain explicit intent carrying no extras, so any search starts from
     * what the user types or taps.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each code both selects a fetch in searchPhotosbyKeyWord and is the what of the message that
     * reports it done, so the three values must differ.
     */
    private static final int FETCH_KEYWORDS = 17;
    private static final int PULL_UP_LOAD_MORE = 18;
    private static final int PULL_DOWN_REFRESH = 19;
    private Handler handler;
    /**
     * Shared request for photo searches: act and pagesize are set once in initParams, while page
     * and keyword are overwritten by each search on the worker.
     */
    private RequestParams params;
    private View search_input_view;
    private SearchHistoryAdapter historyKeywordAdapter;
    private PullToRefreshGridView pullToRefreshGridView;
    private GridView gridView;
    private GridView gridview_keyword;
    private KeyWordAdapter keyWordadapter;
    private ListView listview_search_history;
    private GalleryLibraryPhotoAdapter searchGalleryAdapter;

    /**
     * Everything shown in the result grid; it is only cleared and appended to, never reassigned,
     * with notifyDataSetChanged after each change.
     */
    private List<Photo> searchGalleryPhotos = new ArrayList<>();
    /**
     * Latest page from the server, written on the worker and read by fetchPhotoFinished; it may be
     * null when getSearchResults gives nothing, which fetchPhotoFinished checks.
     */
    private List<Photo> pagingGalleryPhotos;
    private List<String> onlineKeywords = new ArrayList<>();

    private List<String> historyKeyWords = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setStatusBar(R.color.color_headbackground);
        // initParams must run first, because the Handler it creates is used by
        // fetchSearchKeywords, which initViews schedules.
        initParams();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking: the name passed here must match the one in onResume so each page
        // start is paired with its end.
        MobclickAgent.onPageEnd("SearchActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchActivity");
        MobclickAgent.onResume(this);
    }

    private void initParams() {
        handler = new Handler(this);
        params = new RequestParams();
        params.put("act", "search_photo");
        params.put("pagesize", Constants.PAGESIZE);


    }

    private void initViews() {

        initKeywordViews();
        initSearchViews();

        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview_search_result);
        // Only pull-down is allowed until a first result arrives; fetchPhotoFinished then switches
        // to MODE_BOTH so pull-up paging becomes possible.
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);//仅下拉
        pullToRefreshGridView.setOnRefreshListener(this);
        gridView = pullToRefreshGridView.getRefreshableView();
        gridView.setNumColumns(2);
        // Two columns, each half the screen width, so the tiles split the row evenly before the
        // spacing is applied.
        gridView.setColumnWidth(ActivityUtil.getScreenWidth(this) / 2);
        gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_3));
        gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_3));
        searchGalleryAdapter = new GalleryLibraryPhotoAdapter(this, searchGalleryPhotos, ResourceType.SEARCH.getValue());
        gridView.setAdapter(searchGalleryAdapter);
    }

    private void initKeywordViews() {

        rl_searchkey = findViewById(R.id.rl_searchkey);
        gridview_keyword = (GridView) findViewById(R.id.gridview_keyword);
        keyWordadapter = new KeyWordAdapter(this, onlineKeywords);
        gridview_keyword.setAdapter(keyWordadapter);
        gridview_keyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // A tapped hot keyword is saved to history, copied into the box and searched from
                // page 1; setText also fires mTextWatcher, so the delete button shows.
                KeyWordHistorySPUtil.putOneWordtoHistory(SearchActivity.this, onlineKeywords.get(position));
                search_edit.setText(onlineKeywords.get(position));
                searchPhotosbyKeyWord(PULL_DOWN_REFRESH);
            }
        });


        listview_search_history = (ListView) findViewById(R.id.listview_search_history);
        int dimen_5_pix = this.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        // These guards keep one header and one footer even if this runs again; the header sits at
        // adapter position 0, which shifts every history row by one.
        if (listview_search_history.getHeaderViewsCount() == 0) {
            TextView headerView = new TextView(this);//初始化头
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(lp);
            headerView.setPadding(dimen_5_pix*3,dimen_5_pix,dimen_5_pix,dimen_5_pix);
            headerView.setText("搜索历史");
            headerView.setTextColor(getResources().getColor(R.color.color_9f9f9f));
            headerView.setBackgroundColor(getResources().getColor(R.color.color_EBEBEB));
            listview_search_history.addHeaderView(headerView);
        }

        if (listview_search_history.getFooterViewsCount() == 0) {

            TextView footerView = new TextView(this);//初始化尾
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(lp);
            footerView.setPadding(dimen_5_pix,dimen_5_pix,dimen_5_pix,dimen_5_pix);
            footerView.setGravity(Gravity.CENTER);
            footerView.setText("清除历史记录");
            footerView.setTextColor(getResources().getColor(R.color.color_d6d6d6));
            // Wipes the stored history and reloads both lists, so that while no results are
            // showing, fetchKeywordsFinished hides the now empty history list.
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //清除历史记录
                    KeyWordHistorySPUtil.deleteAll(SearchActivity.this);
                    //刷新UI
                    fetchSearchKeywords();
                }
            });
            listview_search_history.addFooterView(footerView);
        }

        listview_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header, so row n maps to historyKeyWords.get(n - 1): tapping
                // the first entry gives position 1 and index 0. History taps search without saving
                // the word again.
                if (position != 0) {//避免点击头
                    search_edit.setText(historyKeyWords.get(position - 1));
                    searchPhotosbyKeyWord(PULL_DOWN_REFRESH);
                }
            }
        });

        historyKeywordAdapter = new SearchHistoryAdapter(this, historyKeyWords);

        listview_search_history.setAdapter(historyKeywordAdapter);

        if (rl_searchkey != null) {
            // View.post defers the first keyword load until the view is attached and onCreate has
            // returned, when the handler and all views are set.
            rl_searchkey.post(new Runnable() {
                @Override
                public void run() {

                    fetchSearchKeywords();
                }
            });
        }

    }

    private void initSearchViews() {

        search_input_view = findViewById(R.id.search_input_view);
        search_back = (ImageView) search_input_view.findViewById(R.id.search_back);

        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        search_edit = (EditText) search_input_view.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(mTextWatcher);

        search_delete = (ImageButton) search_input_view.findViewById(R.id.search_delete);

        search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the box and the results, then reloading keywords, lets
                // fetchKeywordsFinished see an empty result list and bring back the keyword area.
                search_edit.setText("");
                searchGalleryPhotos.clear();
                searchGalleryAdapter.notifyDataSetChanged();
                fetchSearchKeywords();
            }
        });

        start_search = (TextView) findViewById(R.id.start_search);

        start_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isNotBlank skips empty or whitespace-only text; a valid word is saved to history
                // before the search starts at page 1.
                if (StringUtils.isNotBlank(search_edit.getText())) {

                    KeyWordHistorySPUtil.putOneWordtoHistory(SearchActivity.this, search_edit.getText().toString());
                    searchPhotosbyKeyWord(PULL_DOWN_REFRESH);
                }
            }
        });


    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // Only emptiness matters: any text shows the delete button and the highlighted search
            // colour, while empty text hides the button and dims the search label.
            int textLength = s.toString().length();
            if (textLength != 0) {
                JLog.v(TAG, "onTextChanged, textLength != 0");
                search_delete.setVisibility(View.VISIBLE);
                start_search.setTextColor(getResources().getColor(R.color.text_color_hite));
            } else {
                search_delete.setVisibility(View.GONE);
                start_search.setTextColor(getResources().getColor(R.color.text_color_light));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {


        }
    };

    /**
     * Runs on the main thread after the posted copy in fetchSearchKeywords. With results on screen
     * it only hides the keyword area; otherwise it shows that area, and shows each keyword list
     * only when it has entries.
     */
    private void fetchKeywordsFinished() {
        if (searchGalleryPhotos.size() <= 0) {
            pullToRefreshGridView.setVisibility(View.GONE);
            rl_searchkey.setVisibility(View.VISIBLE);
            if (onlineKeywords.size() > 0) {

                gridview_keyword.setVisibility(View.VISIBLE);
                keyWordadapter.notifyDataSetChanged();
            } else gridview_keyword.setVisibility(View.GONE);

            if (historyKeyWords.size() > 0) {
                listview_search_history.setVisibility(View.VISIBLE);
                historyKeywordAdapter.notifyDataSetChanged();
            } else listview_search_history.setVisibility(View.GONE);
        }else{
            rl_searchkey.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the refresh spinner, enables both pull directions, then appends the new page. If the
     * grid is still empty after that, for example when page 1 returned no photos, it swaps back to
     * the keyword area, reloads keywords and shows a no-result toast.
     */
    private void fetchPhotoFinished() {
        pullToRefreshGridView.setVisibility(View.VISIBLE);
        pullToRefreshGridView.onRefreshComplete();
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_BOTH);
        if (pagingGalleryPhotos != null && pagingGalleryPhotos.size() > 0) {
            searchGalleryPhotos.addAll(pagingGalleryPhotos);
            searchGalleryAdapter.notifyDataSetChanged();
        }
        if (searchGalleryPhotos.size() <= 0) {
            rl_searchkey.setVisibility(View.VISIBLE);

            pullToRefreshGridView.setVisibility(View.GONE);
            fetchSearchKeywords();
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.searchNoneResult));
        }
    }

    @Override
    public void onPullDownRefresh() {
        // The mode is narrowed to the pulled direction for the duration of the load;
        // fetchPhotoFinished reopens both.
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        searchPhotosbyKeyWord(PULL_DOWN_REFRESH);
    }

    @Override
    public void onPullUpRefresh() {
        pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_UP_TO_REFRESH);
        searchPhotosbyKeyWord(PULL_UP_LOAD_MORE);
    }

    /**
     * Extends WeakReferenceHandler with the activity as its reference; handleMessage routes by
     * message code and ignores any other code.
     */
    private static class Handler extends WeakReferenceHandler<SearchActivity> {

        public Handler(SearchActivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(SearchActivity reference, Message msg) {
            switch (msg.what) {
                case PULL_DOWN_REFRESH:
                // Both directions finish the same way, because the direction only changed how the
                // page was requested.
                case PULL_UP_LOAD_MORE: {
                    reference.fetchPhotoFinished();
                }
                break;
                case FETCH_KEYWORDS: {
                    reference.fetchKeywordsFinished();
                }
                break;
            }
        }
    }

    private void fetchSearchKeywords() {
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // This local request shadows the photo params field, so hot-keyword loads never
                // touch page or keyword.
                RequestParams params = new RequestParams();
                params.put("act", "hot_keyword_list");
                // Both reads happen on the worker; getSearchKeyWords may return null, which leaves
                // the hot list empty after the copy.
                final List<String> tmpKeywords = GalleryBiz.getInstance(SearchActivity.this).getSearchKeyWords(params);
                final List<String> tmpHistory = KeyWordHistorySPUtil.getAllWords(SearchActivity.this);
                // The lists behind the adapters change on the main thread only, before the message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onlineKeywords.clear();
                        if (tmpKeywords != null) {
                            onlineKeywords.addAll(tmpKeywords);
                        }

                        historyKeyWords.clear();
                        historyKeyWords.addAll(tmpHistory);
                    }
                });

                // Sent after the post to the same handler, so it is queued behind the copy and
                // fetchKeywordsFinished sees the new lists.
                handler.obtainMessage(FETCH_KEYWORDS).sendToTarget();
            }
        });
    }

    private void searchPhotosbyKeyWord(final int fetchAction) {


        // Switches the screen to the result grid and shows the spinner before the worker starts;
        // the isRefreshing check avoids restarting an indicator that a pull already began.
        rl_searchkey.setVisibility(View.GONE);
        pullToRefreshGridView.setVisibility(View.VISIBLE);
        if (PULL_DOWN_REFRESH == fetchAction) {
            pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH);
        } else {
            pullToRefreshGridView.setMode(PullToRefreshBase.MODE_PULL_UP_TO_REFRESH);
        }
        if (!pullToRefreshGridView.isRefreshing()) {
            pullToRefreshGridView.setRefreshing(true);
        }
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Empties the previous page object in place before the new fetch replaces it.
                if (pagingGalleryPhotos != null) {
                    pagingGalleryPhotos.clear();
                }
                // A pull-down restarts at page 1.
                if (PULL_DOWN_REFRESH == fetchAction) {
                    // Cleared on the main thread, before the new page is added there, and the grid
                    // is told at once.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            searchGalleryPhotos.clear();
                            searchGalleryAdapter.notifyDataSetChanged();
                        }
                    });
                    params.put("page", "1");
                } else {
                    // A pull-up reads the last page sent and adds one, so after page 1 the request
                    // asks for page 2; if parsing throws, page falls back to 1.
                    int page = 1;
                    try {
                        page = Integer.parseInt(params.get("page"));
                        page++;
                    } catch (Exception e) {
                        JLog.e(TAG, e.toString());
                    }
                    params.put("page", Integer.toString(page));
                }
                // The keyword is read from the box at fetch time, so a pull uses whatever text is
                // there now, not the word of the first search.
                params.put("keyword", search_edit.getText().toString());
                pagingGalleryPhotos = GalleryBiz.getInstance(SearchActivity.this).getSearchResults(params);
                // The action code goes back as the message what, which the Handler routes to
                // fetchPhotoFinished.
                handler.obtainMessage(fetchAction).sendToTarget();
            }
        });

    }


}
