/*
 * Shows a list of chat messages in a RecyclerView. Each message gets one of two row layouts,
 * chosen by comparing its sender id with the id passed to the constructor. getItemViewType picks
 * the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the
 * message, name and time. The adapter keeps a reference to the caller's list rather than a copy,
 * so changes made through delete and changes made by the caller affect the same data.
 */
package quareza.mechanicalventilationadvanced.socaity.Comments;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import quareza.mechanicalventilationadvanced.R;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * getItemViewType returns these two values and onCreateViewHolder compares against them, so
     * they only need to differ from each other.
     */
    private static final int CHAT_END = 1;
    private static final int CHAT_START = 2;

    private List<Chat> mDataSet;
    private Integer row_index;
    private String mId;

    /**
     * Every message whose getId() equals the id passed here is drawn with the user layout.
     */
    public ChatAdapter(List<Chat> myDataset, String id) {
        mDataSet = myDataset;
        mId = id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Any view type other than CHAT_END, not only CHAT_START, falls through to the friend
        // layout.
        if (viewType == CHAT_END) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rc_item_message_user, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rc_item_message_friend, parent, false);
        }
        return new ViewHolder(v);
    }

    // Messages sent by the current user use the "user" layout, all others the "friend" layout
    @Override
    public int getItemViewType(int position) {
        // getId() is called on the message, so a message with a null id throws; a null mId instead
        // makes every row CHAT_START.
        return mDataSet.get(position).getId().equals(mId) ? CHAT_END : CHAT_START;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final @SuppressLint("RecyclerView") int position) {
        // Holders are reused across positions, so each text view is set on every bind.
        Chat newchat = mDataSet.get(position);
        holder.mTextView.setText(newchat.getMessage());
        holder.username_text.setText(newchat.getUser_name());
        holder.time_text.setText(newchat.getMessage_time());
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void delete(int position) {
        // The item is removed from the list before notifyItemRemoved is called with the same
        // index, so getItemCount already matches when the RecyclerView updates; an index outside
        // 0..size-1 throws from List.remove.
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        TextView username_text;
        TextView time_text;
        CircleImageView avatar;



        ViewHolder(View v) {
            super(v);



            mTextView = itemView.findViewById(R.id.tvMessage);
            username_text = itemView.findViewById(R.id.textusername);
            time_text = itemView.findViewById(R.id.texttime);
            avatar = itemView.findViewById(R.id.imageView3);

        }

    }
}
