// Stand-in for the emojicon library's EmojiconsFragment (not served): a grid of emoji and a
// backspace key. Picks go to the parent fragment or activity that implements
// EmojiconGridFragment.OnEmojiconClickedListener, the backspace (view id "emojis_backspace" of
// the app) to the one that implements OnEmojiconBackspaceClickedListener.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {
    // The emojicon library's listener of the backspace key.
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View view);
    }

    /**
     * This stub offers only these 25 emoji in one grid, where the emojicon library's fragment
     * pages through several category grids.
     */
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F612, 0x1F614, 0x1F618, 0x1F61C, 0x1F622, 0x1F62D, 0x1F631, 0x1F633,
            0x1F44D, 0x1F44C, 0x1F44F, 0x1F64F, 0x2764
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] emoji = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            emoji[i] = new String(Character.toChars(EMOJI[i]));
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        // Each key is a square cell, so every emoji and the backspace below them can be seen and tapped.
        final int cell = Math.round(44 * getResources().getDisplayMetrics().density);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, emoji) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setPadding(0, 0, 0, 0);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object listener = listener(EmojiconGridFragment.OnEmojiconClickedListener.class);
                if (listener != null) {
                    ((EmojiconGridFragment.OnEmojiconClickedListener) listener).onEmojiconClicked(new Emojicon((String) parent.getItemAtPosition(position)));
                }
            }
        });
        layout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView backspace = new TextView(getActivity());
        backspace.setText("\u232B");
        backspace.setGravity(Gravity.CENTER);
        backspace.setId(getResources().getIdentifier("emojis_backspace", "id", getActivity().getPackageName()));
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object listener = listener(OnEmojiconBackspaceClickedListener.class);
                if (listener != null) {
                    ((OnEmojiconBackspaceClickedListener) listener).onEmojiconBackspaceClicked(v);
                }
            }
        });
        layout.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
        return layout;
    }

    private Object listener(Class<?> type) {
        if (type.isInstance(getParentFragment())) {
            return getParentFragment();
        }
        return type.isInstance(getActivity()) ? getActivity() : null;
    }

    /**
     * Deletes the character before the cursor, as the backspace key does.
     */
    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }

    /**
     * Puts the emoji in place of the selection.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        // With no selection, where the selection start is -1, this stub inserts the emoji at the
        // start of the text, and it throws on a null EditText or Emojicon; the emojicon library
        // instead appends at the end and returns quietly on null.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }
}
