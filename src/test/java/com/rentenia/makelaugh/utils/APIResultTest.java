/*
 * Drives every APIResult.AResult call against the stub, which echoes each request, so every reply
 * is the request that call built. Also checks a refused connection and MyRandom. Replies reach
 * collect only while the main looper is pumped, so each test waits in
 * TestSupport.runMainLooperUntil for the expected count.
 */
package com.rentenia.makelaugh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentenia.makelaugh.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APIResultTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts with no replies.
	 */
	final List<String> replies = new ArrayList<String>();
	final APIResult.CallbackHandler collect = new APIResult.CallbackHandler() {
		@Override
		public void getResult(APIResult.CallBackResult result) {
			replies.add(result.value);
		}
	};

	@Test
	public void eachCallHandsOnTheReplyToTheRequestItBuilds() throws Exception {
		HttpServer server = TestSupport.startVideoSite();
		try {
			APIResult.AResult.getSearchList("搞笑 C++", collect);
			TestSupport.runMainLooperUntil(() -> replies.size() == 1);
			// Worked: the space comes back as a space and C++ comes back intact. URLDecoder in the
			// stub turns a bare + into a space, so the pluses must have been sent percent-encoded.
			assertEquals("search.videosite.example/Services/Seach_Api.asmx/Seach_By_Key?keyword=搞笑 C++&ChannelType=搞笑&indexPage=1&PageItemCount=30&SeachType=0&vs=22&sys=android",
					replies.get(0));

			APIResult.AResult.addContent(7, 45, 1, "a1b2", "好 笑! +1", collect);
			APIResult.AResult.getFocusPicture(collect);
			APIResult.AResult.getRecommend(2, 0, collect);
			APIResult.AResult.getRank(collect);
			APIResult.AResult.getClassification(collect);
			APIResult.AResult.getClassificationList(collect);
			APIResult.AResult.getClassificationDetail(1650, collect);
			APIResult.AResult.getHotSearch(collect);
			APIResult.AResult.getVideoUrl(7, collect);
			APIResult.AResult.getRelatedVideo(7, collect);
			APIResult.AResult.getRenteniaApp(collect);
			APIResult.AResult.getOtherApp(collect);
			APIResult.AResult.getServerVersion(collect);
			APIResult.AResult.addZanCount(7, 45, 1, "a1b2", collect);
			APIResult.AResult.getZanContentCount(7, 1, collect);
			APIResult.AResult.getContentList(7, 1, 2, 0, collect);
			APIResult.AResult.RegisterUser("a1b2", collect);
			APIResult.AResult.CountCode(3, "videoplay", 7, 45, "sharehistory", collect);
			// One reply from the search call plus eighteen here makes 19.
			TestSupport.runMainLooperUntil(() -> replies.size() == 19);
			String all = String.join("\n", replies);
			// Each fragment need only occur somewhere in the joined replies, so the order in which
			// replies arrive is never checked.
			for (String request : new String[] {
					"api.videosite.example/Interfaces/actions.ashx?actiontype=5&apptype=3&objid=7&objtype=1&uid=45&nickname=匿名45&userimgurl=http://img.videosite.example/yd3004b3a-e494-40c0-8cc7-8342e17de5e7.png&content=好 笑! +1&nat=a1b2&",
					"tagid=1643&", "type=vlist&vs=22&page=2&minid=0&", "type=rank&", "classid=65&", "tagid=1614&",
					"tagid=1650&", "tagid=1640&", "play.videosite.example/getvideourl.aspx?flvid=7&",
					"video.videosite.example/VideoApi.asmx/GetNextVideo?pageType=listRecommend&vId=7&", "tagid=1641&",
					"getrecomlist.ashx?type=foundlist&", "appupdate.ashx?appid=3&",
					"actiontype=1&apptype=3&objid=7&objtype=1&uid=45&nickname=匿名45&", "type=action&objid=7&",
					"type=rlist&objid=7&page=2&minid=0&objtype=1&", "actiontype=99&apptype=3&uid=0&systype=2&nat=a1b2&",
					"stat.videosite.example/datagather.aspx?siteid=3&bcode=videoplay&ext=7_0_0_0_0_45_&refurl=sharehistory" }) {
				assertTrue(request + " not in\n" + all, all.contains(request));
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aFailedRequestHandsOnEmptyText() throws Exception {
		// Binding port 0 and then closing the socket frees a port that nothing listens on, so the
		// proxy connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));

		APIResult.AResult.getRank(collect);
		TestSupport.runMainLooperUntil(() -> replies.size() == 1);

		// The failure reaches the handler as empty text, not as null or an exception.
		assertEquals("", replies.get(0));
	}

	@Test
	public void myRandomGivesThatManyDigits() {
		// Exactly six digit characters; 0 gives the empty string.
		assertTrue(APIResult.MyRandom(6).matches("[0-9]{6}"));
		assertEquals("", APIResult.MyRandom(0));
	}
}
