/*
 * Test screen for the TCP socket link. The connect button toggles SocketManager between logout and
 * a new connection, and the send button pushes the typed text when a link is up. SocketEvent codes
 * drive the screen: state text and colour on connect (0) and disconnect (1), heartbeat send and
 * receive counters (8, 9), and log lines for login results (2), login timeouts (3) and pushed
 * messages (7). Events arriving while isFont() returns false are dropped, so the screen does not
 * change while it is in that state.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.LoginTable;
import com.normevex.net.socket.SocketManager;
import com.normevex.net.socket.entity.PushMessage;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TcpTestActivity extends BaseActivity {

    private Button btnConnect;
    private Button btnSend;
    private TextView mTvState;
    private TextView mTvSend;
    private TextView mTvBeat;
    private ListView mListView;
    private EditText edtText;

    private BaseAdapter adapter;

    /**
     * Log lines shown in mListView; entries are only ever added, never removed.
     */
    private List<Message> list = new ArrayList<>();

    public class Message{
        public  int type;//0 send  1 receive
        public  String text;
        public  Message(int type,String text){
            this.type = type;
            this.text = text;
        }
    }
    @Override
    protected void initSupport() {
        setHasToolbar(false);
    }

    /**
     * Heartbeat counters shown in mTvSend and mTvBeat; both are reset to 0 on each connect event.
     */
    private int send;
    private int feed;

    @Override
    protected void initView() {
        btnConnect = findViewById(R.id.tcp_btn_connect);
        mTvState = findViewById(R.id.tcp_txt_state);
        mTvSend = findViewById(R.id.tcp_txt_beat_send);
        mTvBeat = findViewById(R.id.tcp_txt_beat_receive);
        mListView = findViewById(R.id.tcp_list);
        btnSend = findViewById(R.id.tcp_send);
        edtText = findViewById(R.id.tcp_edit);

        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing for empty text or while SocketManager reports no connection.
                if(TextUtils.isEmpty(edtText.getText().toString())){
                    return;
                }
                if(!SocketManager.getManager().isConnect()){
                    return;
                }
                // Sending does not add a log line; only socket events append to list.
                SocketManager.getManager().sendMessage(false,3,1,edtText.getText().toString());
            }
        });
        // Adapter over list; getItem and getItemId are not used by the row rendering.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row for every call instead of reusing convertView.
                View view = View.inflate(getApplicationContext(),R.layout.item_test_tcp_message,null);
                Message message = list.get(position);
                TextView textView = (TextView)view.findViewById(R.id.text);
                // Type 0 rows are right-aligned and all others left-aligned; every line added in
                // this file uses type 1.
                if(message.type == 0){
                    textView.setGravity(Gravity.RIGHT);
                }else{
                    textView.setGravity(Gravity.LEFT);
                }
                textView.setText(message.text);

                return view;
            }
        };
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.tcp_btn_connect://连接 断开
                // Toggle: an open link is logged out, otherwise a new one is set up and connected.
                if (SocketManager.getManager().isConnect()){
                    SocketManager.getManager().logout();
                }else{
                    // Builds a login record with a fixed token string. The host comes from the
                    // normevex.tcptest system property, with a built-in default, on port 9000.
                    LoginTable table = new LoginTable();
                    table.token = "1547459411743";
                    SocketManager.getManager().setAddress(System.getProperty("normevex.tcptest", "192.168.1.1"),9000,table);
                    SocketManager.getManager().connect();
                }
                break;
        }
    }

    public static void startActivity(BaseActivity context) {
        context.startActivity(new Intent(context, TcpTestActivity.class));
    }

    @Subscribe
    public void SocketEvent(SocketEvent event){
        // Ignores every socket event while isFont() returns false, including counter updates.
        if(!isFont()){
            return;
        }
        switch (event.getCode()){
            // Connected: relabel the button, show green state text and restart both counters from
            // 0.
            case 0:
                btnConnect.setText("DISCONNECT");
                mTvState.setText("CONNECT");
                mTvState.setTextColor(Color.parseColor("#00ff00"));
                send = 0;
                feed = 0;
                mTvSend.setText(""+send);
                mTvBeat.setText(""+feed);
                break;
            case 7:
                // Code 7 carries a PushMessage; its type value is logged as text, and the list
                // scrolls to the newest line, whose index is at least 0 after the add.
                list.add(new Message(1,((PushMessage)event.getData()).getType_value().toString()));
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(list.size()-1);
                }
                break;
            case 1:
                // Disconnected: the counter texts are blanked, but the counters themselves keep
                // their values until the next connect event resets them.
                btnConnect.setText("CONNECT");
                mTvState.setText("DISCONNECT");
                mTvState.setTextColor(Color.parseColor("#ff0000"));
                mTvSend.setText("");
                mTvBeat.setText("");

                break;
            case 8:
                // Code 8 counts heartbeats sent, code 9 counts heartbeats received.
                send ++;
                mTvSend.setText(""+send);

                break;
            case 9:
                feed ++;
                mTvBeat.setText(""+feed);
                break;
            case 3:
                // Code 3 logs a login timeout line; code 2 logs the boolean login result.
                list.add(new Message(1,"登录超时"));
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(list.size()-1);
                }
                break;
            case 2:
                list.add(new Message(1,"Login:"+event.isLoginResult()));
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(list.size()-1);
                }
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_tcp;
    }

}
