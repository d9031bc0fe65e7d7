/*
 * Runs MainActivity's message tab against a stub server in one scenario. The test seeds three
 * messages, opens tab 3 and waits until the list and the unread badge agree. It then checks that a
 * refetch adds only the new message, and that clicks mark messages read and open a dialog or the
 * web screen. Last, it checks that a refresh with the server stopped keeps the stored rows and the
 * badge.
 */
package com.lanrerix.client.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.logic.db.MessageDao;
import com.lanrerix.client.model.MessageModel;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.client.ui.WebViewActivity;
import com.lanrerix.stub.Store;
import com.lanrerix.stub.StubServer;
import com.lanrerix.test.TestEnv;
import com.priveto.hb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Test
	public void messagesTabFetchesListsReadsAndKeepsStoredOnError() throws Exception {
		StubServer server = TestEnv.server();
		server.store.messages.add(new Store.Message(1, 6, "系统通知一", "2026-01-01"));
		Store.Message second = new Store.Message(2, 6, "系统通知二", "2026-01-02");
		second.content = "内容二";
		server.store.messages.add(second);
		Store.Message event = new Store.Message(3, 12, "活动", "2026-01-03");
		event.url = "http://127.0.0.1/event";
		server.store.messages.add(event);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Clicking tab 3 starts the fetch; waitFor then runs the main looper until the reply has
		// reached the list and the badge.
		main.findViewById(R.id.main_tab3).performClick();
		ListView list = (ListView) main.findViewById(R.id.message_list);
		TextView badge = (TextView) main.findViewById(R.id.main_tab3).findViewById(R.id.tab_new);
		TestEnv.waitFor(() -> list.getAdapter().getCount() == 3 && "3".equals(badge.getText().toString()));
		// Message 3 has the highest id and the latest day, so row 0 holding it means the list is
		// newest first.
		assertEquals("活动", ((MessageModel) list.getAdapter().getItem(0)).title);

		// 再取一次：已存的三条不重复，只多出新的一条
		server.store.messages.add(new Store.Message(4, 7, "优惠", "2026-01-04"));
		// Leaving for tab 1 and returning to tab 3 is what triggers the next fetch.
		main.findViewById(R.id.main_tab1).performClick();
		main.findViewById(R.id.main_tab3).performClick();
		TestEnv.waitFor(() -> list.getAdapter().getCount() == 4 && "4".equals(badge.getText().toString()));

		// 点一条系统消息：该类型两条都已读，未读数减2，没有url时显示内容
		int row = 2;
		// Newest first, the rows are ids 4, 3, 2, 1, so row 2 is message 2, type 6, with content
		// and no url.
		assertEquals(6, ((MessageModel) list.getAdapter().getItem(row)).type);
		list.performItemClick(null, row, 0);
		TestEnv.waitFor(() -> "2".equals(badge.getText().toString()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("内容二", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip)).getText().toString());
		// getView with no convertView builds a fresh row, so the marker shows the adapter's
		// current read state.
		View marker = list.getAdapter().getView(row, null, list).findViewById(R.id.message_new);
		assertEquals(View.GONE, marker.getVisibility());
		// Row 0 is message 4, type 7, which is still unread.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.message_new).getVisibility());

		// 有url的消息在网页界面打开
		list.performItemClick(null, 1, 0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/event", web.getStringExtra(WebViewActivity.URL));
		// Opening message 3 also marks it read, taking the badge from 2 to 1.
		TestEnv.waitFor(() -> "1".equals(badge.getText().toString()));

		// 服务端不可用：提示刷新失败，已存的消息不变
		server.stop();
		main.findViewById(R.id.main_tab1).performClick();
		main.findViewById(R.id.main_tab3).performClick();
		TestEnv.waitFor(() -> main.getString(R.string.refresh_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("1", badge.getText().toString());
		MessageDao.getInstance(main).delRecode(new String[] { "1", "2", "3", "4" });
		controller.destroy();
	}
}
