/*
 * Builds the app's main screen: a vertical layout with a header row (back button, refresh button,
 * logo) above one swappable content layout. Each load method shows one of five section views and
 * starts a new stack, contentViewArray, that holds just that layout. pushContentView stacks a new
 * layout for a url. That layout shows either an external-link notice or a WebView filled by
 * ContentLoader and titled by ContentTitleLoader. backButtonPressed pops that stack and reattaches
 * the previous layout, and refreshButtonPressed either reloads the section or re-pushes the
 * current url with forceRefresh. contentView, contentViewArray, activeIndex and activeUrl are
 * shared by all of these, and the array must exist before any push, which the constructor ensures
 * by loading the About section.
 */
package com.dalmevik.davisstirling;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Content extends LinearLayout {

	private RelativeLayout headerLayout;
	/**
	 * 0 while a section's own layout is showing; pushContentView sets it to its tabId (1 in every
	 * call shown), and refreshButtonPressed branches on it.
	 */
	private int activeIndex = 0;
	/**
	 * Url of the page now showing, restored from the layout tag on back and re-pushed by refresh.
	 */
	private String activeUrl;
	/**
	 * Layout currently attached below the header; always the last entry of contentViewArray.
	 */
	private RelativeLayout contentView;
	private MainIndexView mainIndexView;
	private StatutesView statutesView;
	private CaseLawView caseLawView;
	private SearchView searchView;
	private AboutView aboutView;
	private TextView subHeaderView;
	/**
	 * Back stack: entry 0 is the section layout made by a load method, and each later entry is one
	 * pushed page tagged with its url.
	 */
	private ArrayList<RelativeLayout> contentViewArray;
	/**
	 * Shown at the end of an internal push and dismissed by the WebView's onPageFinished; a later
	 * push overwrites the reference.
	 */
	private ProgressDialog progressDialog;
	private Button backButton;
	private Button refreshButton;
	private Context _context;
	public Content(Context context) {
		super(context);

		_context = context;

		setOrientation(LinearLayout.VERTICAL);
		
		Bitmap btnImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_main_index);
		// Bottom padding equal to the btn_main_index image height leaves a strip at the bottom
		// where the Navigation bar, aligned to the bottom of the same parent, is not covered.
		setPadding(0, 0, 0, btnImage.getHeight());
		
		headerLayout = new RelativeLayout(context);
		headerLayout.setBackgroundResource(R.drawable.bg_header);
		
		LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headerLayout.setLayoutParams(headerParam);
		
		// Back Button
		btnImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_back);
		
		// The btn_back bitmap decoded above is used only for its size, so the button's layout
		// params match its background image.
		backButton = new Button(context);
		backButton.setBackgroundResource(R.drawable.btn_back);
		backButton.setShadowLayer(1, 0, -1, Color.BLACK);
		backButton.setText("Back");
		backButton.setTextSize(15);
		backButton.setTextColor(Color.WHITE);
		backButton.setTypeface(Typeface.DEFAULT_BOLD);
		backButton.setPadding(2, 0, 0, 2);
		backButton.setLines(2);

		RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
				btnImage.getWidth(), btnImage.getHeight());
		relativeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeParam.setMargins(7, 6, 0, 0);
		
		headerLayout.addView(backButton,relativeParam);
		
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				backButtonPressed();
			}
		});
		
		// Refresh Button
		btnImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_refresh);
		
		refreshButton = new Button(context);
		refreshButton.setBackgroundResource(R.drawable.btn_refresh);

		relativeParam = new RelativeLayout.LayoutParams(
				btnImage.getWidth(), btnImage.getHeight());
		relativeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeParam.setMargins(0, 8, 7, 0);
		
		headerLayout.addView(refreshButton,relativeParam);
		
		refreshButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				refreshButtonPressed();
			}
		});
		
		btnImage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		ImageView logoImageView = new ImageView(context);
		logoImageView.setImageBitmap(btnImage);
		logoImageView.setPadding(12, 0, 0, 0);
		relativeParam = new RelativeLayout.LayoutParams(
				btnImage.getWidth(), btnImage.getHeight());
		relativeParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relativeParam.setMargins(0, 12, 0, 0); 
		headerLayout.addView(logoImageView, relativeParam);
		
		// The header is added first, so every content layout added later falls below it in this
		// vertical layout.
		addView(headerLayout);
		
		// Initial View
		loadAboutView(false);
	}
	
	/**
	 * Hides back, detaches the current layout and attaches a fresh empty one; the detached layout
	 * is not dropped here, since pushContentView keeps it in contentViewArray for
	 * backButtonPressed to reattach.
	 */
	protected void resetContentView() {
		backButton.setVisibility(View.INVISIBLE);
		removeView(contentView);
		
		contentView = new RelativeLayout(_context);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(layoutParam);
		addView(contentView);
	}
	
	/**
	 * Clears every section reference so that refreshButtonPressed's null checks see only the
	 * section loaded next.
	 */
	protected void resetMainViews() {
		activeIndex = 0;
		mainIndexView = null;
		statutesView = null;
		caseLawView = null;
		searchView = null;
		aboutView = null;
	}
	
	/**
	 * Every load method runs the same order: clear section fields, build the view, route item
	 * clicks to pushContentView(1, url), swap in a fresh layout, then start a one-entry stack.
	 */
	public void loadMainIndexView(boolean forceRefresh) {
		resetMainViews();
		mainIndexView = new MainIndexView(_context, forceRefresh);
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mainIndexView.setLayoutParams(layoutParam);
		
		mainIndexView.setMainIndexListener(new MainIndexView.MainIndexListener() {
			public void onItemClick(String url) {
				pushContentView(1, url);
			}
		});
		
		resetContentView();
		contentView.addView(mainIndexView);
		
		// Replacing the stack means back can never return into pages opened from a previous
		// section.
		contentViewArray = new ArrayList<RelativeLayout>();
		contentViewArray.add(contentView);
	}
	
	public void loadStatutesView(boolean forceRefresh) {
		resetMainViews();
		statutesView = new StatutesView(_context, forceRefresh);
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		statutesView.setLayoutParams(layoutParam);
		statutesView.setStatutesListener(new StatutesView.StatutesListener() {
			public void onItemClick(String url) {
				pushContentView(1, url);
			}
		});
		resetContentView();
		contentView.addView(statutesView);
		
		contentViewArray = new ArrayList<RelativeLayout>();
		contentViewArray.add(contentView);
	}
	
	public void loadCaseLawView(boolean forceRefresh) {
		resetMainViews();
		caseLawView = new CaseLawView(_context, forceRefresh);
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		caseLawView.setLayoutParams(layoutParam);
		caseLawView.setCaseLawListener(new CaseLawView.CaseLawListener() {
			public void onItemClick(String url) {
				pushContentView(1, url);
			}
		});
		resetContentView();
		contentView.addView(caseLawView);
		
		contentViewArray = new ArrayList<RelativeLayout>();
		contentViewArray.add(contentView);
	}
	
	/**
	 * SearchView takes no forceRefresh; refreshing it goes through searchView.refreshCache
	 * instead.
	 */
	public void loadSearchView(boolean forceRefresh) {
		resetMainViews();
		searchView = new SearchView(_context);
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		searchView.setLayoutParams(layoutParam);
		searchView.setSearchListener(new SearchView.SearchListener() {
			public void onItemClick(String url) {
				pushContentView(1, url);
			}
		});
		resetContentView();
		contentView.addView(searchView);
		
		contentViewArray = new ArrayList<RelativeLayout>();
		contentViewArray.add(contentView);
	}
	
	/**
	 * Unlike the other sections no item listener is set, so this method never pushes a page
	 * itself.
	 */
	public void loadAboutView(boolean forceRefresh) {
		resetMainViews();
		aboutView = new AboutView(_context);
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		aboutView.setLayoutParams(layoutParam);
		resetContentView();
		contentView.addView(aboutView);
		
		contentViewArray = new ArrayList<RelativeLayout>();
		contentViewArray.add(contentView);
	}
	
	/**
	 * Used by section item clicks and WebView links, which always load from cache when it is
	 * fresh.
	 */
	protected void pushContentView(Integer tabId, String url) {
		pushContentView(tabId, url, false);
	}
	protected void pushContentView(Integer tabId, String url, boolean forceRefresh) {
		activeIndex = tabId;
		activeUrl = url;
		
		Log.i("pushContentView", "webview URL:"+url);
		
		resetContentView();
		// The previous layout stays in the array, and the url tag lets backButtonPressed restore
		// activeUrl when this layout comes back.
		contentViewArray.add(contentView);
		contentView.setTag(url);
		
		subHeaderView = new TextView(_context);
		subHeaderView.setBackgroundResource(R.drawable.bg_sub_header);
					
		RelativeLayout.LayoutParams headerLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		subHeaderView.setGravity(Gravity.CENTER);
		subHeaderView.setTextColor(Color.WHITE);
		contentView.addView(subHeaderView,headerLayoutParam);

		// Shown again after resetContentView hid it: a pushed page always has at least one layout
		// below it.
		backButton.setVisibility(View.VISIBLE);
		
		boolean isExternalLink = url.contains("http://");
		
		if (isExternalLink) {
			
			Bitmap btnImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sub_header);
			LinearLayout externalLinkLayout = new LinearLayout(_context);
			
			LinearLayout.LayoutParams externalLinkLayoutParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			externalLinkLayout.setLayoutParams(externalLinkLayoutParam);
			
			// Top padding of the sub-header image height starts the text below the sub-header,
			// which sits at the top of the same RelativeLayout.
			externalLinkLayout.setPadding(0, btnImage.getHeight(), 0, 0);
			externalLinkLayout.setOrientation(LinearLayout.VERTICAL);
		
			subHeaderView.setText("EXTERNAL WEBSITE LINK");
			
			TextView textView = new TextView(_context);
			textView.setPadding(20, 20, 20, 20);
			textView.setText("Please visit the website below from your desktop computer. Northbridge Legal Group is not responsible for the content presented by any independent web site, including advertising claims, special offers, illustrations, names or endorsements.");
			textView.setTextColor(Color.BLACK);
			
			LinearLayout.LayoutParams textViewLayoutParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			externalLinkLayout.addView(textView, textViewLayoutParam);
			
			textView = new TextView(_context);
			textView.setPadding(20, 20, 0, 0);
			textView.setText("Website Address:");
			textView.setTextColor(Color.BLACK);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			
			textViewLayoutParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			externalLinkLayout.addView(textView, textViewLayoutParam);
			
			textView = new TextView(_context);
			textView.setPadding(20, 2, 0, 0);
			textView.setText(url);
			textView.setTextColor(Color.BLACK);
			
			textViewLayoutParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			externalLinkLayout.addView(textView, textViewLayoutParam);
			contentView.addView(externalLinkLayout);
		} else {
		
			ContentLoader contentLoader = new ContentLoader(_context);
			contentLoader.setContentLoaderListener(new ContentLoader.ContentLoaderListener() {
				// Runs from onPostExecute, on the UI thread, so views can be added here directly.
				public void onContentDidLoad(String result) {
					Log.i("onContentDidLoad", "result: "+result);
					WebView wv = new WebView(_context);
					
					wv.loadDataWithBaseURL("http://www.hoalaw.example", result, "text/html", "UTF-8", null);
	
					wv.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							progressDialog.dismiss();
						}
						
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// A link to the lawfirm host (matched case-insensitively) switches to
							// the About section and resets the stack; any other link becomes a new
							// pushed page, and returning true stops the WebView navigating itself.
							if (url.toLowerCase().contains("www.lawfirm.example")) {
								loadAboutView(false);
							} else {
								String urlCleaned = url.replaceAll("http://www.hoalaw.example/","");
								pushContentView(1, urlCleaned);
							}
							return true;
						}
					});
					RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					Bitmap btnImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sub_header);
					// A top margin of the sub-header image height keeps the page below the title
					// text.
					webParams.setMargins(0, btnImage.getHeight(), 0, 0);
					wv.setLayoutParams(webParams);
					contentView.addView(wv,webParams);
					
				}
			});
			
			// Both loaders take the same url as a tab id and forceRefresh, but each keeps its own
			// cache file.
			contentLoader.setForceRefresh(forceRefresh);
			contentLoader.execute(url);
			
			ContentTitleLoader contentTitleLoader = new ContentTitleLoader(_context);
			contentTitleLoader.setContentTitleLoaderListener(new ContentTitleLoader.ContentTitleLoaderListener() {
				public void onContentDidLoad(String result) {
					Log.i("onContentDidLoad", "result: "+result);
					
					// On failure the loader returns "", which leaves the sub-header blank.
					subHeaderView.setText(result.toUpperCase());
					
				}
			});
			
			contentTitleLoader.setForceRefresh(forceRefresh);
			contentTitleLoader.execute(url);
			
			// The dialog is indeterminate and cannot be cancelled, so it only goes away when the
			// page finishes loading.
			progressDialog = ProgressDialog.show(_context, "Content", "Loading...", true, false);
		}
	}
	
	/**
	 * Pops one page; the section layout at index 0 is never removed. For example, [section, A, B]
	 * becomes [section, A], with A attached and its tag as activeUrl.
	 */
	public void backButtonPressed() {
		if (contentViewArray.size() > 1) {
			removeView(contentView);
			contentViewArray.remove(contentViewArray.size()-1);
			
			contentView = contentViewArray.get(contentViewArray.size()-1);
			// The section layout carries no tag, so activeUrl becomes null there; resetting
			// activeIndex to 0 keeps refresh from using it.
			activeUrl = (String) contentView.getTag();
			addView(contentView);
			
			if (contentViewArray.size() == 1) {
				backButton.setVisibility(View.INVISIBLE);
				activeIndex = 0;
			}
		}
	}
	
	/**
	 * At top level this reloads the section with forceRefresh; otherwise it pops the current page
	 * and pushes the same url again with forceRefresh true, so both loaders bypass their caches.
	 */
	protected void refreshButtonPressed() {
		if (activeIndex == 0) {
			if (mainIndexView != null) {
				loadMainIndexView(true);
			} else if (caseLawView != null) {
				loadCaseLawView(true);
			} else if (searchView != null) {
				searchView.refreshCache();
			} else if (aboutView != null) {
				aboutView.refreshContent();
			}
		} else {
			// Copied first because backButtonPressed overwrites activeUrl and may reset
			// activeIndex to 0.
			Integer tabId = activeIndex;
			String url = activeUrl;
			backButtonPressed();
			pushContentView(tabId, url, true);
		}
	}

}
