/*
 * Adapter for a grid of group members on a chat settings screen. When APP_TYPE is "5" and is_admin
 * is set, two extra cells follow the members: an add-person button and, last, a remove-person
 * button. Tapping the remove button switches isInDeleteMode on and redraws the grid, which hides
 * both buttons and shows delete badges on members. Tapping a member in normal mode opens
 * ChatActivity with that member's ids. In delete mode, the tap checks that the member is not the
 * current user and that a network is available.
 */
package com.abc.wechat.chat.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.wechat.Constants;
import com.abc.oa.R;
import com.abc.wechat.bean.User;
import com.abc.wechat.chat.ChatActivity;
import com.abc.wechat.common.Utils;
import com.abc.wechat.net.ImageLoaderWechatBeanUtil;
import com.abc.wechat.view.activity.AddGroupChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<User> objects;
    Context context;
    /**
     * Set to true by the remove button; nothing in this class sets it back to false, so leaving
     * delete mode is up to the caller.
     */
    public boolean isInDeleteMode;
    public boolean is_admin = false;
    /**
     * Passed to AddGroupChatActivity as the GROUP_ID extra when the add button is tapped.
     */
    public String groupId;

    public GroupGridAdapter(Context context, List<User> objects) {
        this.objects = objects;
        this.context = context;
        isInDeleteMode = false;
    }

    @Override
    public int getCount() {
        String apptype = Utils.getValue(context, "APP_TYPE");
        if("5".equals(apptype)){
            // Example: 3 members with admin rights give 5 cells, with position 3 as the add button
            // and position 4 as the remove button.
            return is_admin? objects.size() + 2 : objects.size();//增加一个减号
        }
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for member positions below objects.size(), because the two button positions
        // have no backing User.
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String usernick = null;
        final String userhid;
        String useravatar = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatsetting_gridview, null);
        }
        ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
        ImageView badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
        // Same condition getCount uses to add the two button cells, so the button positions line
        // up with the count.
        boolean showAdminButtons = is_admin && "5".equals(Utils.getValue(context, "APP_TYPE"));
        //如果是管理员,则最后一个是减号,倒数第二个是加号
        if(position == getCount() -1 && showAdminButtons){//最后一个item,减人按钮
            tv_username.setText("");
            // Hidden here because a recycled view may still show a member's badge.
            badge_delete.setVisibility(View.GONE);
            iv_avatar.setImageResource(R.drawable.icon_btn_deleteperson);//设置减号
            // Visibility is set in both cases because a recycled cell may come back hidden from an
            // earlier delete-mode pass.
            if (isInDeleteMode) {
                // 删除模式下隐藏减人按钮
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                //点击删除按钮,进入删除成员模式
                @Override
                public void onClick(View v) {
                    isInDeleteMode = true;
                    notifyDataSetChanged();
                }
            });
        }else if((showAdminButtons && position == getCount() - 2) || (showAdminButtons && position == getCount() - 1)){
            // Only position getCount()-2 reaches this branch, since the last position is taken by
            // the branch above.
            tv_username.setText("");
            badge_delete.setVisibility(View.GONE);
            iv_avatar.setImageResource(R.drawable.jy_drltsz_btn_addperson);//设置加号
            if (isInDeleteMode) {
                // 删除模式下隐藏加人按钮
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }

            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AddGroupChatActivity.class).
                            putExtra("GROUP_ID", groupId));

                }
            });
        }else {
            // 普通item，显示群组成员
            convertView.setVisibility(View.VISIBLE);
            // The position is below objects.size() here, because the button branches take the last
            // two positions whenever the extra cells exist.
            final User user = objects.get(position);
            usernick = user.getSignature();
            userhid = user.getUserName();
            useravatar = user.getHeadUrl();
            tv_username.setText(usernick);
            ImageLoaderWechatBeanUtil.getBitmapFromMemCache(context, user, iv_avatar);
            iv_avatar.setTag(useravatar);
            // Delete badges show only in delete mode; INVISIBLE rather than GONE keeps the badge's
            // space in the cell layout.
            if (isInDeleteMode) {
                convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
            }

            // The same badge view doubles as a role icon. Teacher and guardian members get it
            // shown with their icon even outside delete mode, which overrides the INVISIBLE set
            // above.
            if (Constants.USER_TYPE.teacher.toString().equals(user.getType())) {
                badge_delete.setVisibility(View.VISIBLE);
                badge_delete.setImageResource(R.drawable.rose);
            }

            if (Constants.USER_TYPE.guardian.toString().equals(user.getType())) {
                badge_delete.setVisibility(View.VISIBLE);
                badge_delete.setImageResource(R.drawable.abacus);
            }

            //点击某个成员
            iv_avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isInDeleteMode) {
                        // 如果是删除自己，return
                        if (EMChatManager.getInstance().getCurrentUser().equals(userhid)) {
                            Utils.showLongToast(context, "不能删除自己");
                            return;
                        }
                        // Without a network, the tap ends with a short toast.
                        if (!NetUtils.hasNetwork(context)) {
                            Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // 正常情况下点击成员，进入聊天页面
                        Intent intent = new Intent(context, ChatActivity.class);
                        // ChatActivity receives the display name (taken from the signature field),
                        // TYPE 1, and the member's user name, id and account id.
                        intent.putExtra("NAME", user.getSignature());
                        intent.putExtra("TYPE", 1);
                        intent.putExtra("User_ID", user.getUserName());
                        intent.putExtra("UserInfo_ID", user.getId());
                        intent.putExtra("toaccountid", user.getAccount_id());
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }
}
