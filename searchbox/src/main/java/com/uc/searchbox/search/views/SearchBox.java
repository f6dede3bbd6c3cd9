/*
 * Builds a search bar from an inflated layout that holds a clearable text field and one button,
 * and hands the trimmed query to a registered listener. A text watcher rewrites the button label
 * on each edit. The click handler reads that label back to choose between searching and finishing
 * the host activity, so the label is the state the two share. The keyboard's search action also
 * triggers a search. Until setSearchListener is called, searches are dropped.
 */
package com.uc.searchbox.search.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.baselib.utils.UrlParser;
import com.uc.searchbox.search.R;

public class SearchBox extends LinearLayout implements TextView.OnEditorActionListener, View.OnClickListener{

    public interface SearchBoxListener {
        void onSearch(String query);
    }

    private ClearableEditText mSearchEdit;
    /**
     * Package-private; both the text watcher and the click handler read and change its label.
     */
    Button mSearchBtn;
    private SearchBoxListener mSearchListener;

    public SearchBox(final Context context, AttributeSet attrs){
        super(context, attrs);
        setupViews(context);
    }

    /**
     * Does nothing without a listener; otherwise trims the text, so "  cats " arrives as "cats",
     * and an empty field from the keyboard action arrives as "".
     */
    private void performSearch(){
        if (mSearchListener != null) {
            String query = mSearchEdit.getEditableText().toString().trim();
            mSearchListener.onSearch(query);
        }
    }
    private void setupViews(final Context context){

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view puts the layout's children inside it, which is why findViewById
        // on this finds the field and button.
        inflater.inflate(R.layout.search_box, this, true);

        mSearchEdit = (ClearableEditText)this.findViewById(R.id.search_box_et);
        Drawable micIcon = getResources().getDrawable(R.drawable.searchbox_speech_icon2);
        // Sets each icon's bounds to its intrinsic size before the field receives it.
        micIcon.setBounds(0,0,micIcon.getIntrinsicWidth(),micIcon.getIntrinsicHeight());
        Drawable clickMicIcon = getResources().getDrawable(R.drawable.searchbox_speech_icon_click2);
        clickMicIcon.setBounds(0, 0, clickMicIcon.getIntrinsicWidth(), clickMicIcon.getIntrinsicHeight());
        mSearchEdit.setEmptyDrawable(micIcon, clickMicIcon);
        mSearchEdit.showEmptyDrawable();
        mSearchEdit.setOnEditorActionListener(this);

        mSearchBtn=(Button)this.findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);
        // Button label follows the input: cancel when empty, go for URLs, search otherwise
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String url = charSequence.toString().trim();

                if(TextUtils.isEmpty(url)){
                    mSearchBtn.setText(getContext().getString(R.string.cancel));
                }else if(UrlParser.getValidUrl(url) != null){
                    String goUrlStr = getContext().getString(R.string.go_url);
                    // Compares first, so setText runs only when the label actually changes rather
                    // than on every keystroke.
                    if(!mSearchBtn.getText().equals(goUrlStr)){
                        mSearchBtn.setText(goUrlStr);
                    }
                }else{
                    String searchStr = getContext().getString(R.string.search);
                    if(!mSearchBtn.getText().equals(searchStr)){
                        mSearchBtn.setText(searchStr);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed; any other action returns false and keeps its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
            performSearch();
            handled = true;
        }
        return handled;
    }

    public void setSearchListener(SearchBoxListener searchListener) {
        mSearchListener = searchListener;
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_btn) {
            // With "search" or "go" showing, the button searches; any other label, the cancel
            // shown for empty input, finishes the host, which assumes the context is an Activity.
            if(mSearchBtn.getText().equals(getContext().getString(R.string.search)) || mSearchBtn.getText().equals(getContext().getString(R.string.go_url))){
                performSearch();
            }else{

                ((Activity)getContext()).finish();
            }

        }
    }
    public void showSearchButton(boolean isShow){

        // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
        mSearchBtn.setVisibility(isShow? View.VISIBLE: View.GONE);
    }

}
