package com.elbevio.urdunews

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elbevio.urdunews.local.Prefs
import com.elbevio.urdunews.local.UrduNewsDatabase
import com.elbevio.urdunews.models.Section
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import newsserver.NewsServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.BindException
import java.net.URLDecoder
import java.time.Duration

/**
 * Base of the tests: the app as Robolectric runs it, against the stub news server of stubs/server
 * on the port base_url names, with the app's singletons (database, preferences, Picasso) fresh each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    val dao get() = UrduNewsDatabase.getInstance(app).daoAccess()

    /** Started for each test; a server already running on that port (README) is used as it is. */
    var server: NewsServer? = null

    @Before
    fun freshApp() {
        for ((type, name) in listOf(UrduNewsDatabase::class.java to "INSTANCE", Prefs::class.java to "instance", Prefs::class.java to "prefs", Picasso::class.java to "singleton")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        server = try { NewsServer.start(NewsServer.DEFAULT_PORT) } catch (e: BindException) { null }
        // Android creates the manifest's providers before the app starts; Robolectric 4.18 does not.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    /** API requests the server received, decoded, e.g. "GET /section/81/10/0". */
    fun requests() = server!!.requests.map { URLDecoder.decode(it, "UTF-8") }.filter { !it.startsWith("GET /img/") }

    /** Runs the block while the news server is down, so that requests fail. */
    fun serverDown(block: () -> Unit) {
        server!!.stop()
        try { block() } finally { server = NewsServer.start(NewsServer.DEFAULT_PORT) }
    }

    /** Runs the main looper, as Android would, until the condition holds. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** HomeActivity built from the launcher Intent Android sends, with its home feed loaded. */
    fun launchHome(): HomeActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idleUntil { home.findViewById<RecyclerView>(R.id.list)?.adapter != null }
        return home
    }

    /** Taps a drawer entry: a group, or the child of a group, and runs the transaction; with idle, replies then arrive too. */
    fun HomeActivity.tapMenu(group: Int, child: Int = -1, idle: Boolean = true): Fragment? {
        val menu = findViewById<ExpandableListView>(R.id.navigation_menu)
        val packed = if (child < 0) ExpandableListView.getPackedPositionForGroup(group)
            else ExpandableListView.getPackedPositionForChild(group, child)
        val flat = menu.getFlatListPosition(packed)
        val view = menu.getChildAt(flat - menu.firstVisiblePosition)
            ?: menu.expandableListAdapter.getGroupView(group, false, null, menu)
        menu.performItemClick(view, flat, 0)
        if (idle) idleUntil { true } else supportFragmentManager.executePendingTransactions()
        return supportFragmentManager.findFragmentById(R.id.frame)
    }

    /** Pulls the list to refresh: with spinning, the spinner shows before the listener runs, as with the gesture. */
    fun SwipeRefreshLayout.pull(spinning: Boolean = true) {
        isRefreshing = spinning
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun RecyclerView.tapRow(position: Int, id: Int) {
        scrollToPosition(position)
        idleUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun section(id: String, favorite: Int = 0, read: Int = 0) = Section().apply {
        entityID = id
        label = "label $id"
        images = arrayListOf("http://localhost:8089/img/$id.jpg")
        this.favorite = favorite
        this.read = read
    }
}
