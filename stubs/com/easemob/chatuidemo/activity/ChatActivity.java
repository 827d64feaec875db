// Stand-in for the chat demo's chat screen (it can't be had here): a plain screen built in code
// with the peer's name, the conversation's messages, a text box and a send button.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

public class ChatActivity extends Activity {
	private String userId;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("tochatName"));
		title.setTextSize(20);
		root.addView(title);
		ListView messages = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		messages.setAdapter(adapter);
		root.addView(messages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		final EditText text = new EditText(this);
		bar.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = text.getText().toString().trim();
				if (content.length() > 0) {
					EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(content, userId));
					text.setText("");
					showMessages();
				}
			}
		});
		bar.addView(send);
		root.addView(bar);
		setContentView(root);
		showMessages();
	}

	private void showMessages() {
		adapter.clear();
		for (EMMessage message : EMChatManager.getInstance().getConversation(userId).getAllMessages()) {
			adapter.add(message.getFrom() + ": " + message.getText());
		}
	}
}
