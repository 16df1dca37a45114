/*
 * Lets the user build a space-separated tag string for an item, then hands it back to the opener
 * through GetTagsCallBack. Type and starting tags travel in the arguments, and onCreate reads them
 * back, so a recreated screen keeps them. Creating the view fires a tag-list request for the type.
 * The ViewTaglistEvent reply fills two chip areas: common tags, with the local preset list added,
 * and all tags. Tapping any chip appends its text to tagText. "完成" passes the field text to the
 * callback and pops the screen.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.Tag;
import com.jaltelio.poison.eventbus.ViewTaglistEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.WordWrapView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 选择标签fragment<br>
 * 
 * @功能 选择标签fragment<br>
 * 
 */
public class TagsFragment extends BaseFragment implements View.OnClickListener {
	private WordWrapView tags1, tags2;
	private TextView tagText;
	private String tags, mtype;
	private GetTagsCallBack callBack;

	// 标签点击事件
	private View.OnClickListener tagsClickListener = new View.OnClickListener() {
		// Each tap appends the chip text plus one space and never removes anything, so tapping
		// twice adds the word twice; field "A " then tap "B" gives "A B ".
		public void onClick(View v) {
			String slect = ((TextView) v).getText().toString();
			tagText.append(slect + " ");
		}
	};
	/**
	 * Comma-separated preset tags for books, split by getLocalTags when mtype is "1"; MovieTag
	 * below serves mtype "0".
	 */
	private static final String BookTag = "职场,科幻,情感,官场,武侠,悬疑,推理,恐怖,历史,军事,校园,青春,散文,传记,纪实,诗歌,外文,言情,漫画,绘本,管理,经济,投资,金融,电商,成功,心理,励志,仙侠,灵异,游戏,都市,同人,玄幻,竞技,奇幻,耽美,国学,少儿,生活,哲学,宗教,艺术,科技,政治,法律,文化,么么哒,约吗,腹黑,高冷,滚粗,坑爹,负分,滚粗,造吗,卧槽,神叨叨,哲学病,文艺腔,啪啪啪,伐开心,我也醉了,萌萌哒,涨姿势,跪舔,心塞,鬼畜,SM,虐心,虐恋,小鲜肉,玛丽苏,绿茶婊,小婊砸,毁童年,该吃药了,药不停,给跪了,吓尿了,何弃疗,中二病,小白文,脑残,低智商,累觉不爱,好基友,捡肥皂,神补刀,超炫狂拽吊炸天,不作死就不会死,NO ZUO NO DIE,毁三观,2B青年欢乐多,节操碎了一地,细思恐极,人艰不拆,撕bi,屌丝逆袭,吓死爹了,脑洞大开,也是蛮拼的,画面太美我不敢看,那么问题来了,有钱就是任性,贱人就是矫情,臣妾做不到,不明觉厉,泪牛满面,喜大普奔,十动然拒,手滑点赞";// 图书标签
	private static final String MovieTag = "大陆,美国,日本,香港,台湾,韩国,法国,神作,烂片,禁片,装逼,经典,逗比,文艺,人性,小清新,重口味,喜剧,恐怖,爱情,情色,科幻,动作,悬疑,奇幻,冒险,暴力,恶搞,惊悚,亲情,二次元,奥斯卡,金球奖,电影节,金像奖,金马奖,美剧,英剧,韩剧,日剧,国产剧,港剧,日本动画,70后,80后,90后,00后,悬疑,么么哒,约吗,腹黑,高冷,滚粗,坑爹,负分,滚粗,造吗,卧槽,神叨叨,哲学病,文艺腔,啪啪啪,伐开心,我也醉了,萌萌哒,涨姿势,跪舔,心塞,鬼畜,SM,虐心,虐恋,小鲜肉,玛丽苏,绿茶婊,小婊砸,毁童年,该吃药了,药不停,给跪了,吓尿了,何弃疗,中二病,小白文,脑残,低智商,累觉不爱,好基友,捡肥皂,神补刀,超炫狂拽吊炸天,不作死就不会死,NO ZUO NO DIE,毁三观,2B青年欢乐多,节操碎了一地,细思恐极,人艰不拆,撕bi,屌丝逆袭,吓死爹了,脑洞大开,也是蛮拼的,画面太美我不敢看,那么问题来了,有钱就是任性,贱人就是矫情,臣妾做不到,不明觉厉,泪牛满面,喜大普奔,十动然拒,手滑点赞";

	/**
	 * Used by the system to recreate the screen: type and tags come back from the arguments in
	 * onCreate, while callBack stays null.
	 */
	public TagsFragment() {
		super();
	}

	/**
	 * The values go both into fields and into the arguments, so onCreate can read them back the
	 * same way whether this constructor or the system built the fragment.
	 */
	public TagsFragment(String type, GetTagsCallBack callBack, String tags) {
		this.mtype = type;
		this.callBack = callBack;
		this.tags = tags;
		setArguments(new Bundle());
		getArguments().putString("type", type);
		getArguments().putString("tags", tags);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mtype = getArguments().getString("type");
		tags = getArguments().getString("tags");
		// Registration lets onEventMainThread receive the tag-list reply; onDestroy unregisters it
		// so a destroyed fragment gets no further events.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接收网络返回<br>
	 * 
	 * @param httpEvent
	 * 
	 */
	public void onEventMainThread(ViewTaglistEvent httpEvent) {
		// Flag 0 shows the reply's message as a short toast, flag 1 fills the chips, and any other
		// flag is ignored.
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			initViewData(httpEvent.getmTag());
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_tag_layout, container, false);
		// initView runs before the request so the chip views and their listeners are set up before
		// a reply is handled.
		initView();
		// The request is sent each time the view is created, so returning to this screen reloads
		// the tags.
		SynchroDataUtil.getInstance().view_taglist(mtype);
		return view;
	}

	private void initView() {
		setTitle("标签");
		setRight1("完成", this);
		tagText = (TextView) findViewById(R.id.tag_text);
		tagText.setText(tags);
		tags1 = (WordWrapView) findViewById(R.id.tags_chyong);
		tags2 = (WordWrapView) findViewById(R.id.tags_suoyou);
		tags1.setOnTagClickListener(tagsClickListener);
		tags2.setOnTagClickListener(tagsClickListener);

		findViewById(R.id._back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			// Back hides the keyboard and pops without calling the callback, so changes made here
			// are dropped.
			app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
			getFragmentManager().popBackStack();
			break;
		case R.id._right1:
			app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
			// It receives the whole field text, including any trailing space. A recreated screen
			// has no callBack, as the editor that opened it was recreated too.
			if (callBack != null)
				callBack.newTags(tagText.getText().toString());
			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	private void initViewData(Tag mTag) {
		// A null tag object leaves both chip areas as they were.
		if (mTag != null) {
			ArrayList<String> userTagInfos = mTag.getUserTagInfos();// 常用标签
			ArrayList<String> tagInfos = mTag.getTagInfos();// 所有标签
			// An empty server list is replaced by the local presets; otherwise the presets are
			// appended after the server's own tags, in that same list object.
			if (AndroidUtils.isEmptyCollection(userTagInfos)) {
				userTagInfos = getLocalTags();
			} else {
				userTagInfos.addAll(getLocalTags());
			}
			tags1.setTextTags(userTagInfos);
			// The all-tags area is only set when the server sent some, otherwise it keeps its
			// previous content.
			if (!AndroidUtils.isEmptyCollection(tagInfos)) {
				tags2.setTextTags(tagInfos);
			}
		}
	}

	private ArrayList<String> getLocalTags() {
		ArrayList<String> userTagInfos = new ArrayList<String>();
		// Any type other than "0" or "1" yields an empty list; a string "a,b" would give two
		// entries.
		switch (mtype) {
		case "0":
			String[] movieTag = MovieTag.split(",");
			for (int i = 0; i < movieTag.length; i++) {
				userTagInfos.add(movieTag[i]);
			}
			break;
		case "1":
			String[] bookTag = BookTag.split(",");
			for (int i = 0; i < bookTag.length; i++) {
				userTagInfos.add(bookTag[i]);
			}
			break;

		default:
			break;
		}
		return userTagInfos;
	}

	public interface GetTagsCallBack {
		public void newTags(String newTag);
	}
}
