/*
 * Shows a fixed list of five setting labels and handles each tap by comparing the tapped label
 * with the same literals. The rating entry searches a fixed list of store package names for one
 * that is installed and opens the app's details page in it; otherwise it opens a web page. The
 * other entries open a share chooser, a contact dialog, or UserAgreementActivity with an asset
 * page URL and a title.
 */
package app.poem

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import androidx.fragment.app.ListFragment
import app.list.PoemListAdapter
import app.dialog.ContactDialog
import com.alvinor.mypoem.App
import com.alvinor.mypoem.R
import com.alvinor.mypoem.activity.UserAgreementActivity

class SettingFragment : ListFragment() {
    /**
     * The order here sets the list positions, and the same strings drive both display and
     * dispatch, so changing a label means changing its branch below too.
     */
    private val items: ArrayList<String> = arrayListOf("求好评", "分享给好友", "意见反馈", "隐私政策", "用户协议")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built from items itself, so a click position indexes items directly.
        listAdapter = SettingAdapter(items)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        if (items[position] == "求好评") {
            var isDirect = false
            // 安装市场列表
            val marketList = arrayListOf(
                    "com.huawei.appmarket",//华为
                    "com.xiaomi.market",//小米
                    "com.oppo.market", //oppo
                    "com.heytap.market",//oppo 2
                    "com.bbk.appstore",//vivo
                    "com.tencent.android.qqdownloader",//应用宝
                    "com.wandoujia.phoenix2",//豌豆荚
                    "com.qihoo.appstore",//360
                    "com.android.vending",//谷歌商店
                    "com.baidu.appsearch",//百度手机助手
                    "com.taobao.appcenter",//淘宝手机助手
                    "com.hiapk.marketpho",//安智市场
                    "cn.goapk.market"// 安卓市场

            )
            // Stores are tried in list order, and the first installed one wins.
            for (market in marketList) {
                // The installed package list is fetched again for every candidate. A null
                // packageManager counts as not installed.
                val hasInstalled = App.getInstance().packageManager
                        ?.getInstalledPackages(0)
                        ?.map { it.packageName }
                        ?.contains(market) ?: false
                if (hasInstalled) {
                    try {
                        val uri = Uri.parse("market://details?id=com.example.mypoem")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        if (!TextUtils.isEmpty(market)) {
                            //设置包名
                            intent.setPackage(market)
                        }
                        // The activity is started from the application context rather than an
                        // activity, which requires the new-task flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        App.getInstance().startActivity(intent)
                        isDirect = true
                        break
                    } catch (e: Exception) {
                        // Any failure stops the search and leaves isDirect false, so the web
                        // fallback below runs.
                        break
                    }
                }
            }

            // This runs both when no listed store is installed and when launching the store
            // failed.
            if (!isDirect) {
                val uri = Uri.parse("https://www.pgyer.com/YOUR_APP_KEY")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                App.getInstance().startActivity(intent)
            }
        } else if (items[position] == "分享给好友") {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            val shareMsg = "https://www.pgyer.com/YOUR_APP_KEY"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg)
            // The chooser lets the user pick the target app and shows the given title.
            startActivity(Intent.createChooser(shareIntent, "诗词赏析"))
        } else if (items[position] == "意见反馈") {
            ContactDialog(requireActivity()).show()
        } else if (items[position] == "隐私政策") {
            val context = requireActivity()
            val intent = Intent(context, UserAgreementActivity::class.java)
            // UserAgreementActivity reads the page to load from the "url" extra and its heading
            // from "title".
            intent.putExtra("url", "file:///android_asset/user-privacy.html")
            intent.putExtra("title", "隐私政策")
            startActivity(intent)
        } else if (items[position] == "用户协议") {
            val context = requireActivity()
            val intent = Intent(context, UserAgreementActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", "file:///android_asset/user-agreement.html")
            startActivity(intent)
        }
    }

    /**
     * Reuses the poem list row layout and writes each label into its type text view.
     */
    class SettingAdapter(list: ArrayList<String>) : PoemListAdapter<Any>(list, R.layout.item_poem) {
        override fun convert(holder: ViewHolder, obj: Any) {
            // The cast holds because the adapter only ever receives the String labels from items.
            val text = obj as String
            holder.setText(R.id.tv_list_type, text)
        }
    }

}
