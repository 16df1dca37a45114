/*
 * Drives HShareActivity, the writing screen, in its modes: either the pageCase extra picks one
 * (100, 103, 104, 105 and 106 are used here) or a movie, book, me page or digest quote opens it.
 * The helpers work on the top fragment's view, since each mode shows its own fragment. publish
 * taps _right1, and published waits for the toast and checks that the screen finishes. Pictures
 * are made as real JPEG files with ImageIO and handed back through receiveResult, with a camera
 * registered in the package manager when one is needed. After publishing, tests open the feed, the
 * book page or the member's own page to find the post.
 */
package com.jaltelio.poison;

import static com.jaltelio.poison.AccountTest.withText;
import static com.jaltelio.poison.BookDetailTest.tap;
import static com.jaltelio.poison.BookDetailTest.waitForText;
import static com.jaltelio.poison.BookDetailTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.morephoto.ImageChooseActivity;
import com.jaltelio.poison.utils.RUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Writing in HShareActivity: reviews, 图文 posts, articles, feedback, photos, voice and drafts. */
public class WritingTest extends StandinTestCase {

	/**
	 * The phone and password are registered in member() and then used to log in.
	 */
	private static final String PHONE = "13800138001";
	/**
	 * The text is compared exactly, both with the feed's summary and with the restored draft.
	 */
	private static final String REVIEW = "车厢里的灯一直亮着,像有人在等。";

	/** Logs in as the member 读者丙 and answers the main screen's intent. */
	private Intent member() throws Exception {
		// addUser runs before logIn so that the account exists; the intent returned opens the main
		// screen as that member.
		server.addUser(PHONE, "secret1", "读者丙");
		return logIn(PHONE, "secret1");
	}

	private static MovieDetailsActivity openMovie() throws Exception {
		// The movie is named by the movieId extra, and the page is waited on until it shows the
		// title that id loads.
		Intent intent = new Intent().putExtra("zhuge_entry", "影评详情").putExtra("movieId", "3001");
		MovieDetailsActivity movie = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
		waitForText(movie, "长夜列车(2015)");
		return movie;
	}

	/** Taps the page's 写评论 (rel_movie_comment) and opens the writing screen it starts. */
	private static ActivityController<HShareActivity> writeOn(Activity page) throws Exception {
		// The book page uses the same rel_movie_comment id, so writeOn serves both movie and book
		// pages.
		page.findViewById(R.id.rel_movie_comment).performClick();
		return write(waitForStarted(page));
	}

	private static ActivityController<HShareActivity> write(Intent intent) {
		assertEquals(HShareActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume; the controller is returned so that a test can
		// later drive pause, stop and destroy.
		return Robolectric.buildActivity(HShareActivity.class, intent).setup();
	}

	private static ActivityController<HShareActivity> write(int pageCase) {
		// pageCase picks the writing mode directly, without a page to start it from.
		return write(new Intent(RuntimeEnvironment.getApplication(), HShareActivity.class).putExtra("pageCase", pageCase));
	}

	/** The view of the fragment on top of the writing screen. */
	private static View top(HShareActivity share) {
		// The last fragment in the manager's list is taken as the one on top, holding the mode's
		// fields; an empty list would throw IndexOutOfBoundsException.
		List<Fragment> shown = share.getSupportFragmentManager().getFragments();
		return shown.get(shown.size() - 1).getView();
	}

	private static void type(HShareActivity share, int id, String text) {
		((EditText) top(share).findViewById(id)).setText(text);
	}

	/** Types into the first text block of the long editor. */
	private static void typeLong(HShareActivity share, String text) {
		((EditText) ((ViewGroup) top(share).findViewById(R.id.long_layout)).getChildAt(0)).setText(text);
	}

	private static void rate(HShareActivity share) {
		// The tap lands at 0.75 of the bar's width; the draft test later expects this rating to
		// read 8.0分.
		tap((RatingBar) top(share).findViewById(R.id.h_long_score_ratingbar), 0.75f);
	}

	private static void publish(HShareActivity share) {
		// _right1 is looked up on the whole activity, not the top fragment.
		share.findViewById(R.id._right1).performClick();
	}

	/** Publishes and waits for the answer; the screen closes. */
	private static void published(HShareActivity share, String toast) throws Exception {
		publish(share);
		waitForToast(toast);
		// A refused publish also shows a toast but keeps the screen open, so this check tells the
		// two apart.
		assertTrue(share.isFinishing());
	}

	/** Taps the item of the latest sheet showing the text. */
	private static void sheet(String item) {
		// withText searches only the latest dialog's window, so the sheet has to be the most
		// recent dialog.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
	}

	/** A picture file of the size in the app's cache. */
	private static String picture(String name, int width, int height) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A real JPEG of the given size is written, so the app can decode the file.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file.getAbsolutePath();
	}

	/** Takes a photo with the camera, which a camera app answers with a picture. */
	private static void takePhoto(HShareActivity share, View button) throws Exception {
		AccountTest.installGallery();
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "test.camera";
		camera.activityInfo.name = "test.camera.Take";
		// Registering an activity for ACTION_IMAGE_CAPTURE lets the app find a camera; without it
		// the app shows 系统相机出现异常, as the last test checks.
		shadowOf(share.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		button.performClick();
		sheet("拍照");
		Intent take = shadowOf(share).getNextStartedActivity();
		// The app names its output file in EXTRA_OUTPUT; a 120x90 JPEG is written at that path
		// before RESULT_OK comes back with no data.
		Uri out = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(share).receiveResult(take, Activity.RESULT_OK, null);
	}

	/** The main screen's feed list (movies, or books after its tab), its reviews newest first. */
	private static ListView feed(final HMainActivity main, boolean books) throws Exception {
		if (books) {
			// The book tab is tapped before the search, so the list found is the books feed.
			main.findViewById(R.id.main_tab_book).performClick();
		}
		final ListView[] found = new ListView[1];
		// The feed list is polled for, since its reviews arrive only after loading.
		waitUntil("the feed", () -> (found[0] = reviews(main.getWindow().getDecorView())) != null);
		return found[0];
	}

	/** The shown list under the view that lists reviews, or null. */
	private static ListView reviews(View view) {
		// A shown ListView without any ResourceInfo ends this branch with null and its children
		// are not searched, while a hidden ListView falls into the ViewGroup branch and is
		// searched.
		if (view instanceof ListView && view.isShown()) {
			ListView list = (ListView) view;
			for (int p = 0; p < list.getCount(); p++) {
				if (list.getItemAtPosition(p) instanceof ResourceInfo) {
					return list;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = reviews(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first review of the list. */
	private static ResourceInfo first(ListView list) {
		// Items of other types, such as header rows, are skipped; the result is null while no
		// review is listed.
		for (int p = 0; p < list.getCount(); p++) {
			if (list.getItemAtPosition(p) instanceof ResourceInfo) {
				return (ResourceInfo) list.getItemAtPosition(p);
			}
		}
		return null;
	}

	/** Opens the first review of the list on its page. */
	private static ReviewDetailActivity openFirst(Activity from, ListView list) throws Exception {
		for (int p = 0; p < list.getCount(); p++) {
			if (list.getItemAtPosition(p) instanceof ResourceInfo) {
				// The click passes a null view and only the adapter position and id; only the
				// first review's row is clicked.
				list.performItemClick(null, p, list.getItemIdAtPosition(p));
				break;
			}
		}
		// The review page's intent is awaited from the activity that owns the list.
		Intent intent = waitForStarted(from);
		return Robolectric.buildActivity(ReviewDetailActivity.class, intent).setup().get();
	}

	@Test
	public void aShortReviewFromTheMoviePageTopsTheFeed() throws Exception {
		// The main screen's intent is kept so that the main screen can be built after publishing,
		// with the feed loaded afresh.
		Intent main = member();
		HShareActivity share = writeOn(openMovie()).get();
		waitForText(share, "长夜列车");
		rate(share);
		type(share, R.id.h_long_content, REVIEW);
		published(share, "发表成功！");

		ListView feed = feed(Robolectric.buildActivity(HMainActivity.class, main).setup().get(), false);
		// The feed lists newest first, so the published review has to become its first
		// ResourceInfo, matched by its summary.
		waitUntil("the review on top", () -> REVIEW.equals(first(feed).getSummary()));
	}

	@Test
	public void aLongReviewWithACoverIsAmongTheBooksLongReviews() throws Exception {
		member();
		Intent intent = new Intent().putExtra("zhuge_entry", "书评详情").putExtra("bookId", "2001").putExtra("type", "27");
		HBookDetailsActivity book = Robolectric.buildActivity(HBookDetailsActivity.class, intent).setup().get();
		waitForText(book, "雾港来信");
		HShareActivity share = writeOn(book).get();
		rate(share);
		type(share, R.id.h_long_content, "雾");
		// h_long_publish_long_review leaves the short form for the long editor, which is
		// recognised by its long_layout.
		top(share).findViewById(R.id.h_long_publish_long_review).performClick();
		waitUntil("the long editor", () -> top(share).findViewById(R.id.long_layout) != null);
		type(share, R.id.long_title, "雾港的第二封信");
		typeLong(share, "雾散之后,港口才露出它真正的样子。");
		takePhoto(share, top(share).findViewById(R.id.long_add_cover_btn));
		published(share, "发表成功！");

		// The book page is built again from the same intent so that it loads after the publish;
		// 更多长书评 opens its long reviews.
		book = Robolectric.buildActivity(HBookDetailsActivity.class, intent).setup().get();
		BookDetailTest.rowShowing(BookDetailTest.list(book), "更多长书评").performClick();
		waitForText(book, "雾港的第二封信");
	}

	@Test
	public void aBookOnlyDoubanKnowsIsImportedAndReviewed() throws Exception {
		member();
		// Mode 104 shows a book search: typing a name fills h_long_search_lv, and choosing the hit
		// opens the rating form.
		HShareActivity share = write(104).get();
		type(share, R.id.h_search_name, "灯塔看守人");
		waitUntil("the douban hit", () -> showsText(top(share), "灯塔看守人的笔记"));
		BookDetailTest.clickRowShowing((ListView) top(share).findViewById(R.id.h_long_search_lv), "灯塔看守人的笔记");
		waitUntil("the review page", () -> top(share).findViewById(R.id.h_long_score_ratingbar) != null);
		rate(share);
		type(share, R.id.h_long_content, "灯塔的光每九秒转一圈。");
		// The book's id is read after the hit is chosen and before publishing, then used to open
		// that book's page and find the review.
		String bookId = share.getBookInfo().getId() + "";
		published(share, "发表成功！");

		Intent intent = new Intent().putExtra("zhuge_entry", "书评详情").putExtra("bookId", bookId).putExtra("type", "27");
		HBookDetailsActivity book = Robolectric.buildActivity(HBookDetailsActivity.class, intent).setup().get();
		BookDetailTest.rowShowing(BookDetailTest.list(book), "灯塔的光每九秒转一圈。");
	}

	@Test
	public void aHotMovieIsPickedFromTheGridAndReviewed() throws Exception {
		member();
		HShareActivity share = write(105).get();
		// Mode 105 lists hot movies in a grid, and clickRowShowing is used on the GridView as on a
		// list.
		GridView grid = (GridView) top(share).findViewById(R.id.h_long_search_gv);
		waitUntil("the hot movies", () -> showsText(grid, "第七颗卫星"));
		BookDetailTest.clickRowShowing(grid, "第七颗卫星");
		waitForText(share, "第七颗卫星");
		rate(share);
		type(share, R.id.h_long_content, "信号断掉的那一刻最安静。");
		published(share, "发表成功！");
	}

	/** Opens my own page's tab of the kind; its list shows my posts. */
	private HDynamicMeActivity myPage(Intent main, String tab) throws Exception {
		// openMePage is given the member's name 读者丙; me_my_dynamic then starts the member's own
		// HDynamicMeActivity.
		HMeActivity me = MePageTest.openMePage(Robolectric.buildActivity(HMainActivity.class, main).setup().get(), "读者丙");
		me.findViewById(R.id.me_my_dynamic).performClick();
		HDynamicMeActivity page = Robolectric.buildActivity(HDynamicMeActivity.class, waitForStarted(me)).setup().get();
		// Tab labels carry counts, such as 短文 1, so matching the tab text also checks how many
		// posts of that kind exist.
		waitUntil("the tab " + tab, () -> shown(page.getWindow().getDecorView(), tab) != null);
		shown(page.getWindow().getDecorView(), tab).performClick();
		return page;
	}

	/** Publishes, then waits until my page's tab shows the text. */
	private void publishedOnMyPage(HShareActivity share, Intent main, String tab, String text) throws Exception {
		published(share, "发表成功！");
		waitForText(myPage(main, tab), text);
	}

	@Test
	public void aPostWithTwoGalleryPhotosShowsThemOnItsPage() throws Exception {
		Intent main = member();
		AccountTest.installGallery();
		// Two pictures of different sizes are made for the gallery to offer.
		AccountTest.Gallery.picture = picture("a.jpg", 80, 60);
		AccountTest.Gallery.more = new ArrayList<String>();
		AccountTest.Gallery.more.add(picture("b.jpg", 40, 30));
		HShareActivity share = write(103).get();
		type(share, R.id.h_long_content, "今天在旧书店翻到两张老照片。");
		share.findViewById(R.id.xuanzetupian).performClick();
		sheet("相册选择");
		Intent choose = shadowOf(share).getNextStartedActivity();
		// A new post holds no pictures, so all 9 slots are free; with nine quoted digests the last
		// test gets a refusal instead.
		assertEquals(9, choose.getIntExtra("availableSize", 0));
		ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, choose).setup().get();
		GridView grid = (GridView) chooser.findViewById(R.id.gridview);
		// Both grid items are tapped to select them, then _right1 confirms, and the chooser's
		// result intent goes back to the writing screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		chooser.findViewById(R.id._right1).performClick();
		shadowOf(share).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		// h_long_imgs has one child more than its pictures, so two chosen pictures give three
		// children.
		assertEquals(2, ((ViewGroup) top(share).findViewById(R.id.h_long_imgs)).getChildCount() - 1);
		publishedOnMyPage(share, main, "短文 1", "今天在旧书店翻到两张老照片。");
	}

	@Test
	public void anArticleWithTitleCoverAndTextShowsOnMyPage() throws Exception {
		Intent main = member();
		HShareActivity share = write(100).get();
		// Mode 100 is the article editor, titled 写长文.
		waitForText(share, "写长文");
		type(share, R.id.long_title, "旧书店的最后一个冬天");
		takePhoto(share, top(share).findViewById(R.id.long_add_cover_btn));
		// Title and cover without text are refused with 内容不能为空 before the long editor gets text.
		publish(share);
		waitForToast("内容不能为空");
		typeLong(share, "店主说,书是会自己找到读者的。");
		publishedOnMyPage(share, main, "长文 1", "旧书店的最后一个冬天");
	}

	/** The writing screen as a digest's 引用 (book_select of ShuzhaiDetailFragment) opens it. */
	private ActivityController<HShareActivity> quote(int digests) {
		BookInfo book = new BookInfo();
		book.setId(2001);
		book.setName("雾港来信");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < digests; i++) {
			list.add("http://127.0.0.1:" + server.getPort() + "/files/digest.png");
		}
		return write(new Intent(RuntimeEnvironment.getApplication(), HShareActivity.class).putExtra("pageCase", 103)
				.putExtra("share_degist", list).putExtra("book_info", book));
	}

	@Test
	public void aQuotedDigestIsPostedWithItsPictureAndBook() throws Exception {
		Intent main = member();
		HShareActivity share = quote(1).get();
		waitForText(share, "引用书摘");
		// Quoting fills the content with the book's name in advance.
		assertEquals("引用自《雾港来信》", ((TextView) top(share).findViewById(R.id.h_long_content)).getText().toString());
		publishedOnMyPage(share, main, "短文 1", "引用自《雾港来信》");
	}

	@Test
	public void feedbackFromTheMePageIsSent() throws Exception {
		Intent main = member();
		HMeActivity me = MePageTest.openMePage(Robolectric.buildActivity(HMainActivity.class, main).setup().get(), "读者丙");
		me.findViewById(R.id.me_share_advise).performClick();
		HShareActivity share = write(waitForStarted(me)).get();
		waitForText(share, "意见反馈");
		type(share, R.id.h_long_content, "希望能按年份筛选电影。");
		published(share, "反馈成功, 感谢您的意见！");
	}

	/** Holds the record button for a second while the recorder's file gets sound. */
	private static void recordASecond(HShareActivity share) throws Exception {
		// External storage is set to mounted before the record button is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		share.findViewById(R.id.anzhushuohua).performClick();
		View button = share.findViewById(R.id.anzhushuohuabtn);
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN and ACTION_UP are sent, sharing one downTime and 1100 ms apart in event
		// time.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Bytes are written to the voice path while the button is held, so the file is not empty
		// when recording stops.
		FileOutputStream out = new FileOutputStream(RUtils.newInstance().getVoicePath());
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// A real 1100 ms sleep, matching the event times, makes the recording last over a second,
		// shown as 1''.
		Thread.sleep(1100);
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void aVoiceReviewShowsItsLengthOnTheReviewPage() throws Exception {
		Intent main = member();
		HShareActivity share = writeOn(openMovie()).get();
		rate(share);
		recordASecond(share);
		waitForText(share, "1''");
		published(share, "发表成功！");

		HMainActivity home = Robolectric.buildActivity(HMainActivity.class, main).setup().get();
		ReviewDetailActivity review = openFirst(home, feed(home, false));
		waitForText(review, "1''");
	}

	@Test
	public void leavingAnUnpublishedReviewKeepsItsDraft() throws Exception {
		member();
		MovieDetailsActivity movie = openMovie();
		ActivityController<HShareActivity> first = writeOn(movie);
		rate(first.get());
		type(first.get(), R.id.h_long_content, REVIEW);
		// Leaving with _back, then pause, stop and destroy run the screen's teardown, and the
		// draft has to survive it.
		first.get().findViewById(R.id._back).performClick();
		first.pause().stop().destroy();

		// Writing again from the same movie page has to restore both the draft's text and its
		// score.
		HShareActivity again = writeOn(movie).get();
		assertEquals(REVIEW, ((TextView) top(again).findViewById(R.id.h_long_content)).getText().toString());
		assertEquals("8.0分", ((TextView) top(again).findViewById(R.id.h_long_score_number)).getText().toString());
	}

	@Test
	public void aReviewNeedsAScoreAndSomethingWritten() throws Exception {
		member();
		HShareActivity share = writeOn(openMovie()).get();
		publish(share);
		waitForToast("请打分");
		rate(share);
		publish(share);
		waitForToast("请评论");
		// new char[51] holds 51 '\0' chars, each replaced by 长, so the topic between the two # has
		// 51 characters, one over the 50 the toast names.
		type(share, R.id.h_long_content, "#" + new String(new char[51]).replace('\0', '长') + "#");
		publish(share);
		waitForToast("话题title不能超过50字");
	}

	@Test
	public void postsFeedbackAndArticlesRefuseWhatIsMissing() throws Exception {
		member();
		// Modes 103 and 106 each refuse empty content, each with its own toast.
		publish(write(103).get());
		waitForToast("不能发布空内容！");
		publish(write(106).get());
		waitForToast("请填写您的意见！");

		HShareActivity article = write(100).get();
		// The article checks its title before its cover, so typing a title moves the refusal on to
		// 请选择封面.
		publish(article);
		waitForToast("请注明文章标题");
		type(article, R.id.long_title, "无题");
		publish(article);
		waitForToast("请选择封面");
	}

	@Test
	public void atMostNinePicturesAndACameraIsNeeded() throws Exception {
		member();
		// Nine quoted digests fill every picture slot, so choosing from the gallery is refused.
		HShareActivity share = quote(9).get();
		share.findViewById(R.id.xuanzetupian).performClick();
		sheet("相册选择");
		waitForToast("您最多可以选择9张图片！");

		share = write(103).get();
		share.findViewById(R.id.xuanzetupian).performClick();
		// No camera is registered in this test, unlike in takePhoto, so choosing 拍照 gives the
		// camera error toast.
		sheet("拍照");
		waitForToast("系统相机出现异常");
	}
}
