/*
 * Serves many unrelated callback roles from one class: the integer kind picks the role, and the
 * two untyped slots first and second hold the objects that role works on. Each constructor fills
 * the slots for its own kind, and each method casts them back to the types it expects. A method
 * must therefore only be called on an instance built by the matching constructor, or a cast fails
 * with ClassCastException. The roles cover action-mode and analytics callbacks, game achievements
 * and shop offers, stored-user JSON parsing, fragment lifecycle dispatch with frame-metric traces,
 * loader dumps, transport backend lookup, reCAPTCHA site keys, crash-report cleanup and billing
 * callbacks. Some slots are filled later rather than at construction: getBackend caches its map in
 * second on first use, and createOfferPopup stores the offer that refreshOffer later charges for.
 */
package app.handlers

import actionmode.CompatActionMode
import adapters.CallbackAdapter
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.ActionMode
import android.view.Menu
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import appcore.AppInstance
import authfactors.PasskeyRecord
import authfactors.PhoneFactorRecord
import authfactors.TotpFactorRecord
import availability.ApiAvailability
import backends.CreationContext
import backends.DependencyProvider
import backends.MetadataRegistry
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClientStateListener
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzadk
import com.google.android.gms.internal.firebase_auth_api.zzag
import com.google.android.gms.internal.firebase_auth_api.zzagl
import com.google.android.gms.internal.firebase_auth_api.zzagm
import com.google.android.gms.internal.firebase_auth_api.zzx
import com.google.android.gms.internal.firebase_auth_api.zzzh
import com.google.android.gms.games.Games
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.auth.internal.GenericIdpActivity
import com.google.firebase.auth.internal.RecaptchaActivity
import com.google.firebase.perf.metrics.Trace
import com.obmevia.cribbageclubfree.AppGlobals
import com.obmevia.cribbageclubfree.DispatchRunnable
import com.obmevia.cribbageclubfree.GameUtils
import com.obmevia.cribbageclubfree.GooglePlayManager
import com.obmevia.cribbageclubfree.MainActivity
import com.obmevia.cribbageclubfree.MenuButton
import com.obmevia.cribbageclubfree.GameSession
import com.obmevia.cribbageclubfree.ScoreOverlay
import com.obmevia.cribbageclubfree.UserCreateTask
import compat.ActivityDelegate
import compat.FadeOutListener
import containers.SimpleMap
import contextcompat.ContextSupport
import crash.CrashController
import crash.ResourceLookup
import crashfiles.CrashFileStore
import crashfiles.ReportPersistence
import emoji.EditTextWatcher
import emoji.EditableSupport
import events.EventReceiver
import eventstore.EventStore
import eventstore.SchemaHelper
import eventstore.StoreConfig
import flows.FlowErrors
import flows.FlowSink
import flows.FlowSource
import fragments.CallbackEntry
import fragments.FragmentManagerCore
import fragments.FragmentNode
import functions.LazyValue
import inject.FixedInstance
import inject.InstanceSource
import loaders.LoaderRecord
import loaders.LoaderViewModel
import logging.TaggedLogger
import menus.MenuAdapter
import menus.MenuModel
import org.json.JSONException
import org.json.JSONObject
import perfmetrics.FrameCounts
import perfmonitor.FragmentTraceMonitor
import perfmonitor.FrameRecorder
import perfutil.Maybe
import perfutil.TraceMetrics
import recaptcha.ResultTracker
import registry.EntryCollector
import relay.EventRelay
import store.DocumentRef
import tabs.TabIntentBuilder
import ads.util.CallbackHub
import ads.util.Shrink
import viewcompat.InsetsSupport
import viewcompat.ViewSupport
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implements several callback interfaces at once, and the overrides that share a signature
 * (onComplete, get, toString) branch on kind. The other methods read first and second directly and
 * do not check kind, so which methods are valid depends on the constructor that was used.
 */
class ActionDispatcher : OnCompleteListener<Any?>, Continuation<Any?, Any?>, InstanceSource, OnSuccessListener<Any?>, FlowSource, SuccessContinuation<Any?, Any?>, BillingClientStateListener, AcknowledgePurchaseResponseListener {

    // Selects which of the merged behaviours this instance serves.
    @JvmField
    val kind: Int
    /**
     * Primary per-kind object, such as a Context, a CallbackAdapter, a list of callback entries, a
     * MainActivity or a GooglePlayManager. Methods cast it to the type they need and never check
     * it first.
     */
    @JvmField
    var first: Any? = null
    /**
     * Secondary per-kind object, such as an ActivityDelegate, a package name, a
     * FragmentManagerCore, a LoaderViewModel or a cached backend map. getBackend and
     * createOfferPopup overwrite it after construction.
     */
    @JvmField
    var second: Any? = null

    /**
     * General-purpose constructor that stores both objects exactly as given, for kinds whose
     * methods cast them directly (for example kinds 0 and 1 in onComplete, where first is the
     * activity and second the calling package name).
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Leaves both slots null, so only methods that need neither slot may be used on such an
     * instance.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.first = null
        this.second = null
    }

    /**
     * Puts the Context in first and leaves second null. getBackend relies on second being null to
     * know that it must still build and cache its backend map from this context.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        this.second = null
        this.first = context
    }

    /**
     * The arguments are stored crosswise: the second parameter goes to first and the first
     * parameter goes to second. Callers must pass them in that order to land in the slots the
     * methods read.
     */
    constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.first = second
        this.second = first
    }

    /**
     * Kind 8: first holds the Resources and second the package name that owns the given resource
     * id. getResourcesToClean then resolves string names inside that package. checkNotNull throws
     * before any resource is touched if the context is null.
     */
    constructor(context: Context) {
        this.kind = 8
        Preconditions.checkNotNull(context)
        val res = context.resources
        this.first = res
        this.second = res.getResourcePackageName(2131624574)
    }

    /**
     * Kind 7 builds a "Name{a=1, b=2}" style text. The target, whose simple class name becomes the
     * prefix, goes in second, and encodeValue appends entries to the list in first, which toString
     * later joins.
     */
    constructor(target: Any?) {
        this.kind = 7
        Preconditions.checkNotNull(target)
        this.second = target
        this.first = ArrayList<String>()
    }

    /**
     * Kind 27 starts with two zeroed counters. Every other kind gets an empty SparseIntArray in
     * first and the shared ApiAvailability instance in second.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            27 -> {
                this.first = AtomicInteger()
                this.second = AtomicInteger()
            }
            else -> {
                val availability = ApiAvailability.INSTANCE
                this.first = SparseIntArray()
                this.second = availability
            }
        }
    }

    /**
     * Kind 29: first is the lifecycle owner, used only by toString. second is the LoaderViewModel
     * taken from the store through its factory, so instances built on the same store see the same
     * records in dump.
     */
    constructor(checker: LifecycleOwner, owner: ViewModelStore) {
        this.kind = 29
        this.first = checker
        this.second = ModelProvider(owner, LoaderViewModel.FACTORY).get(LoaderViewModel::class.java) as LoaderViewModel
    }

    /**
     * Kind 28: the synchronized map in second lets several threads add and read entries without
     * extra locking. The collector goes in first.
     */
    constructor(collector: EntryCollector) {
        this.kind = 28
        this.second = Collections.synchronizedMap(HashMap<Any?, Any?>())
        this.first = collector
    }

    /**
     * Kind 20 acts as the fragment lifecycle dispatcher. first is the copy-on-write list of
     * registered callback entries, so iterating it never throws even if entries are added during
     * dispatch. second is the manager whose parent receives each event first.
     */
    constructor(input: FragmentManagerCore) {
        this.kind = 20
        this.first = CopyOnWriteArrayList<CallbackEntry>()
        this.second = input
    }

    /**
     * Kind 21 reads the development platform from the Context in source.first. Unity is checked
     * first, through a string resource; Flutter second, through a bundled asset. If neither is
     * found, both slots stay null.
     */
    constructor(source: ActionDispatcher) {
        this.kind = 21
        val resId = ResourceLookup.resourceId(source.first as Context, "com.google.firebase.crashlytics.unity_version", "string")
        val context = source.first as Context
        // ResourceLookup.resourceId is treated as 0 when the resource is missing. A nonzero id
        // marks Unity, and the resource text becomes the version kept in first.
        if (resId != 0) {
            this.second = "Unity"
            val resourceString = context.resources.getString(resId)
            this.first = resourceString
            val message = "Unity Editor version is: " + resourceString
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
        } else if (context.assets != null) {
            // Only whether the asset opens matters. The stream is closed straight away, and an
            // IOException (asset absent) leaves both platform and version null.
            try {
                val stream = context.assets.open("flutter_assets/NOTICES.Z")
                if (stream != null) {
                    stream.close()
                }
                this.second = "Flutter"
                this.first = null
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                }
            } catch (e: IOException) {
                this.second = null
                this.first = null
            }
        } else {
            this.second = null
            this.first = null
        }
    }

    /**
     * Kind 6 keeps the EditText in first and its watcher in second, then installs one shared
     * editable factory on the field.
     */
    constructor(editText: EditText) {
        this.kind = 6
        this.first = editText
        val watcher = EditTextWatcher(editText)
        this.second = watcher
        editText.addTextChangedListener(watcher)
        // The factory is created once per process with double-checked locking on
        // EditableSupport.LOCK. If the ChangeWatcher class cannot be loaded, the error is
        // swallowed and the factory is still installed, just without watcherClass set.
        if (EditableSupport.instance == null) {
            synchronized(EditableSupport.LOCK) {
                if (EditableSupport.instance == null) {
                    val factory = EditableSupport()
                    try {
                        EditableSupport.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false, EditableSupport::class.java.classLoader)
                    } catch (th: Throwable) {
                    }
                    EditableSupport.instance = factory
                }
            }
        }
        editText.setEditableFactory(EditableSupport.instance)
    }

    /**
     * first must be the CallbackAdapter and second the ActivityDelegate. The callback is told the
     * mode is destroyed before the delegate's state is torn down, so it still sees the live mode.
     */
    fun onActionModeFinished(mode: CompatActionMode) {
        val adapter = first as CallbackAdapter
        val wrappedMode = adapter.wrapMode(mode)
        (adapter.callback as ActionMode.Callback).onDestroyActionMode(wrappedMode)
        val delegate = second as ActivityDelegate
        // Removes any pending post that would show the action-mode popup, so it cannot appear
        // after the mode has ended.
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            // Any fade already running is cancelled before a new one starts, so two animators
            // never drive the same alpha. The new animator is stored in fadeAnimator so a later
            // call can cancel it in turn.
            val runningAnimator = delegate.fadeAnimator
            if (runningAnimator != null) {
                runningAnimator.cancel()
            }
            val animate = ViewSupport.animate(delegate.actionModeView)
            animate.alpha(0.0f)
            delegate.fadeAnimator = animate
            animate.setListener(FadeOutListener(this, 2))
        }
        // Clearing actionMode before the insets request and the back-callback update lets both see
        // that no mode is active any more.
        delegate.actionMode = null
        val subDecor = delegate.subDecor
        val trackedViews = ViewSupport.trackedViews
        InsetsSupport.requestApplyInsets(subDecor)
        delegate.updateBackCallbackState()
    }

    /**
     * Routes a Crashlytics-side analytics message to one of two receivers. A message without a
     * "name" string is logged and then dropped.
     */
    fun onAnalyticsEvent(id: Int, bundle: Bundle) {
        val locale = Locale.US
        val message = "Analytics listener received message. ID: " + id + ", Extras: " + bundle
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val str = bundle.getString("name")
        if (str != null) {
            var params: Bundle? = bundle.getBundle("params")
            // A missing "params" bundle is replaced by an empty one, so the receiver always gets a
            // non-null bundle.
            if (params == null) {
                params = Bundle()
            }
            val receiver: EventReceiver?
            if ("clx" == params.getString("_o")) {
                receiver = first as CallbackAdapter?
            } else {
                receiver = second as EventRelay?
            }
            if (receiver != null) {
                receiver.onEvent(str, params)
            }
        }
    }

    /**
     * Requests fresh insets for the sub-decor, then asks the wrapped callback to prepare the mode
     * with a Menu wrapper for the given MenuModel.
     */
    fun onPrepareActionMode2(mode: CompatActionMode, item: MenuModel): Boolean {
        val subDecor = (second as ActivityDelegate).subDecor
        val trackedViews = ViewSupport.trackedViews
        InsetsSupport.requestApplyInsets(subDecor)
        val adapter = first as CallbackAdapter
        val wrappedMode = adapter.wrapMode(mode)
        val menus = adapter.menus as SimpleMap<Any?, Any?>
        // Wrappers are cached per MenuModel in adapter.menus, so repeated prepare calls for the
        // same menu reuse one MenuAdapter instead of creating a new wrapper each time.
        var menu2 = menus.get(item) as Menu?
        if (menu2 == null) {
            menu2 = MenuAdapter(adapter.context as Context, item)
            menus.put(item, menu2)
        }
        return (adapter.callback as ActionMode.Callback).onPrepareActionMode(wrappedMode, menu2)
    }

    /**
     * first is the array of achievement display names and second is the MainActivity. index
     * selects both the name and the id from getAchievementName.
     */
    fun unlockAchievement(index: Int) {
        val activity = second as MainActivity
        val achievementId: String?
        try {
            // If the id lookup throws, nothing is logged or unlocked.
            achievementId = getAchievementName(index)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val names = first as Array<String>
        try {
            // The analytics event has its own try, so an analytics failure does not stop the Play
            // Games unlock below.
            if (achievementId != null) {
                val helper = activity.analyticsHelper
                val shownName = names[index]
                try {
                    val params = Bundle()
                    params.putString("achievement_id", achievementId)
                    (helper.owner as FirebaseAnalytics).logEvent("unlock_achievement", params)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Unlocking only happens while the billing manager reports signedIn. If there is
                // no last signed-in account, checkNotNull throws, and the outer catch prints the
                // stack trace.
                if (activity.billingManager.signedIn) {
                    val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(activity)
                    val gamesScope = Games.SCOPE_GAMES_LITE
                    Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null")
                    Games.getAchievementsClient(activity, account!!).unlock(achievementId)
                }
            }
            val name = names[index]
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each of games 0, 1 and 2 owns five consecutive indices starting at 5 × game. The base index
     * is unlocked, the next two are incremented, then base + 4 if qualifiesUpper, otherwise base +
     * 3 if qualifiesLower. For example, game 1 unlocks 5, increments 6 and 7, then unlocks 9 or 8.
     */
    fun unlockAchievementsForLevel(game: Int, qualifiesLower: Boolean, qualifiesUpper: Boolean) {
        try {
            if (game == 0) {
                unlockAchievement(0)
                incrementAchievement(1)
                incrementAchievement(2)
                // The upper achievement takes precedence, so a result that qualifies for both only
                // unlocks base + 4.
                if (qualifiesUpper) {
                    unlockAchievement(4)
                } else if (qualifiesLower) {
                    unlockAchievement(3)
                }
            } else if (1 == game) {
                unlockAchievement(5)
                incrementAchievement(6)
                incrementAchievement(7)
                if (qualifiesUpper) {
                    unlockAchievement(9)
                } else if (qualifiesLower) {
                    unlockAchievement(8)
                }
            } else if (2 == game) {
                unlockAchievement(10)
                incrementAchievement(11)
                incrementAchievement(12)
                if (qualifiesUpper) {
                    unlockAchievement(14)
                } else if (qualifiesLower) {
                    unlockAchievement(13)
                }
            }
            // Indices 15, 16 and 17 are unlocked only once every one of the three games has at
            // least one win, skunk or double skunk respectively. These checks run for any game
            // value, including values that matched no branch above.
            if (GameUtils.getWins(0) > 0 && GameUtils.getWins(1) > 0 && GameUtils.getWins(2) > 0) {
                unlockAchievement(15)
            }
            if (GameUtils.getSkunks(0) > 0 && GameUtils.getSkunks(1) > 0 && GameUtils.getSkunks(2) > 0) {
                unlockAchievement(16)
            }
            if (GameUtils.getDoubleSkunks(0) > 0 && GameUtils.getDoubleSkunks(1) > 0 && GameUtils.getDoubleSkunks(2) > 0) {
                unlockAchievement(17)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds a StoredUser from its JSON form. Any parse failure is logged with Log.wtf under the
     * tag of the TaggedLogger in second, and null is returned, so callers must handle null.
     */
    fun parseStoredUser(json: JSONObject): StoredUser? {
        try {
            val tokenState = json.getString("cachedTokenState")
            val appName = json.getString("applicationName")
            val anonymous = json.getBoolean("anonymous")
            // "cachedTokenState", "applicationName", "anonymous" and "userInfos" are required.
            // getString, getBoolean and getJSONArray throw JSONException when a key is absent, and
            // the catch then yields null.
            var version = "2"
            val storedVersion: String? = json.getString("version")
            if (storedVersion != null) {
                version = storedVersion
            }
            val userInfos = json.getJSONArray("userInfos")
            val length = userInfos.length()
            // A user with an empty userInfos array is treated as invalid and yields null.
            if (length == 0) {
                return null
            }
            val infoList = ArrayList<Any?>(length)
            for (i in 0 until length) {
                infoList.add(UserInfoRecord.fromJson(userInfos.getString(i)))
            }
            val app = AppInstance.getInstance(appName)
            val user = StoredUser(app, infoList)
            // An empty token state is skipped. Otherwise the parsed state must be non-null, or
            // checkNotNull throws and the method falls through to return null.
            if (!TextUtils.isEmpty(tokenState)) {
                val state = zzagl.zzb(tokenState)
                Preconditions.checkNotNull(state)
                user.tokenState = state
            }
            // Only a non-anonymous flag is written, so when anonymous is true the value set by the
            // StoredUser constructor stays.
            if (!anonymous) {
                user.cachedAnonymous = false
            }
            user.version = version
            if (json.has("userMetadata")) {
                val metadata = UserMetadataRecord.fromJson(json.getJSONObject("userMetadata"))
                if (metadata != null) {
                    user.metadata = metadata
                }
            }
            if (json.has("userMultiFactorInfo")) {
                val factors = json.getJSONArray("userMultiFactorInfo")
                if (factors != null) {
                    val factorList = ArrayList<Any?>()
                    for (i in 0 until factors.length()) {
                        val entry = JSONObject(factors.getString(i))
                        val factorId = entry.optString("factorIdKey")
                        // Factor ids other than "phone" and "totp" add null, so the list keeps one
                        // slot per JSON entry in the original order.
                        factorList.add(
                            if ("phone" == factorId) PhoneFactorRecord.fromJson(entry)
                            else if (Objects.equals(factorId, "totp")) TotpFactorRecord.fromJson(entry) else null
                        )
                    }
                    user.setMultiFactorInfo(factorList)
                }
            }
            if (json.has("passkeyInfo")) {
                val passkeys = json.getJSONArray("passkeyInfo")
                if (passkeys != null) {
                    val passkeyList = ArrayList<Any?>()
                    for (i in 0 until passkeys.length()) {
                        passkeyList.add(PasskeyRecord.fromJson(JSONObject(passkeys.getString(i))))
                    }
                    user.passkeys = passkeyList
                    return user
                }
            }
            return user
        } catch (e: JSONException) {
            // Each handled exception type is logged the same way, and the method then returns null
            // after the catch block.
            Log.wtf((second as TaggedLogger).tag, e)
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.wtf((second as TaggedLogger).tag, e)
        } catch (e: IllegalArgumentException) {
            Log.wtf((second as TaggedLogger).tag, e)
        } catch (e: zzzh) {
            Log.wtf((second as TaggedLogger).tag, e)
        }
        return null
    }

    /**
     * Appends "name=value" using value.toString(). For example, encodeValue(3, "count") adds
     * "count=3", which toString for kind 7 places between the braces. A null value is written as
     * "null".
     */
    fun encodeValue(value: Any?, name: String) {
        val pair = name + "=" + value.toString()
        (first as ArrayList<Any?>).add(pair)
    }

    /**
     * Charges for and grants the offer stored in second by createOfferPopup. first is the
     * MainActivity. Without a stored offer it returns without charging.
     */
    fun refreshOffer() {
        val itemTypes = MenuButton.kindTable
        val activity = first as MainActivity
        try {
            val currentOffer = second as MenuButton? ?: return
            // The button's width is the price. VIP players pay 90% of it, truncated: a width of
            // 250 costs 225, and 99 gives 89.1, which becomes 89.
            val offerValue = if (GameUtils.isVip()) {
                val full = currentOffer.width.toFloat()
                (full - 0.1f * full).toInt()
            } else {
                currentOffer.width
            }
            // Coins are spent before the item is granted. A failure in the grant step below is
            // only printed, so the coins stay spent.
            GameUtils.spendCoins(offerValue)
            try {
                val btn = second as MenuButton
                // kindTable maps the offer index to its item type: 0 icon, 1 card back, 2
                // wallpaper, 3 board. Any other type grants nothing.
                val type = itemTypes[btn.index]
                if (type == 0) {
                    GameUtils.addOwnedIcon(btn.getResourceId())
                } else if (1 == type) {
                    AppGlobals.addOwnedCardBack(btn.getResourceId())
                } else if (2 == type) {
                    AppGlobals.addOwnedWallpaper(btn.getResourceId())
                } else if (3 == type) {
                    AppGlobals.addOwnedBoard(btn.getResourceId())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The analytics log and the screen refresh run whether or not the grant succeeded, and
            // the gem count is redrawn to show the spent coins.
            val helper = activity.analyticsHelper
            val index = (second as MenuButton).index
            helper.logOfferView(index, itemTypes[index])
            activity.gameView.titleScreen.refreshGemCount()
            val match = activity.gameState
            if (match != null) {
                match.checkRematchStats(null, false, false, false, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * second is the marker file name and first the store whose rootDir receives it. createNewFile
     * returns false rather than throwing when the file already exists, so a repeated call is not
     * logged.
     */
    fun createMarkerFile() {
        val name = second as String
        try {
            val store = first as CrashFileStore
            File(store.rootDir as File, name).createNewFile()
        } catch (ex: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + name, ex)
        }
    }

    /**
     * Each notify method first forwards the event to the parent manager's dispatcher with
     * recursive set to true, then walks this manager's registered entries. A parent therefore
     * hears about a child fragment's event before this manager's own callbacks do.
     */
    fun notifyStarted(recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyStarted(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    /**
     * Collects the source flow in first into the sink. collectCatching returns the throwable that
     * ended collection, or null when it finished normally. Only on failure is the handler in
     * second invoked with the same sink and the error.
     */
    override suspend fun collectSuspend(e1: FlowSink) {
        val failure = FlowErrors.collectCatching(first as FlowSource, e1)
        if (failure != null) {
            (second as suspend (FlowSink, Throwable) -> Unit).invoke(e1, failure)
        }
    }

    fun notifyAttached(recursive: Boolean) {
        val manager = second as FragmentManagerCore
        val hostActivity = manager.host.hostActivity
        val parent = manager.parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyAttached(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    fun notifyPreCreated(recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyPreCreated(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    /**
     * Builds a new object on every call; nothing is cached here. Kind 5 returns a MetadataRegistry
     * from the fixed context and the provided creation context. Every other kind returns an
     * EventStore wired to the schema provider in first and the LazyValue in second.
     */
    override fun get(): Any? {
        when (kind) {
            5 -> {
                val context = (first as FixedInstance).value as Context
                val dependency = (second as DependencyProvider).get()
                return MetadataRegistry(context, dependency as CreationContext)
            }
            else -> {
                // The two clock objects and the default StoreConfig are freshly created for each
                // store.
                val wallClock = Shrink(16)
                val uptimeClock = CallbackHub(16)
                val config = StoreConfig.DEFAULT
                val schema = (first as DependencyProvider).get()
                return EventStore(wallClock, uptimeClock, config, schema as SchemaHelper, second as LazyValue)
            }
        }
    }

    fun notifyCreated(recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyCreated(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    fun notifyActivityCreated(recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyActivityCreated(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    /**
     * Closes the per-fragment trace opened in notifyResumed. The frames rendered while the
     * fragment was resumed are the difference between two counter snapshots, and they are attached
     * to the trace before it is stopped.
     */
    fun notifyPaused(fragment: FragmentNode, recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyPaused(fragment, true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val monitor = entry.callbacks
            val logger = FragmentTraceMonitor.LOG
            logger.debug("FragmentMonitor %s.onFragmentPaused ", fragment.javaClass.simpleName)
            val traces = monitor.fragmentTraces
            // A pause with no trace on record, for example a second pause for the same fragment,
            // only logs a warning and moves on to the next entry.
            if (!traces.containsKey(fragment)) {
                logger.warn("FragmentMonitor: missed a fragment trace from %s", fragment.javaClass.simpleName)
                continue
            }
            val trace = traces.get(fragment) as Trace
            // The trace is removed from the map before the recorder is consulted, so it leaves the
            // map even when no frame counts can be computed below.
            traces.remove(fragment)
            val recorder = monitor.frameRecorder
            val recording = recorder.recording
            val recorderLog = FrameRecorder.LOG
            val result: Maybe<FrameCounts>
            // Missing counts have three causes: the aggregator is not recording, no start snapshot
            // was taken for this fragment, or the current snapshot failed. Each one yields an
            // empty Maybe.
            if (!recording) {
                recorderLog.note("Cannot stop sub-recording because FrameMetricsAggregator is not recording")
                result = Maybe()
            } else {
                val snapshots = recorder.fragmentSnapshots
                if (!snapshots.containsKey(fragment)) {
                    recorderLog.debug("Sub-recording associated with key %s was not started or does not exist",
                        fragment.javaClass.simpleName)
                    result = Maybe()
                } else {
                    val start = snapshots.remove(fragment) as FrameCounts
                    val current = recorder.snapshot()
                    if (!current.isAvailable()) {
                        recorderLog.debug("stopFragment(%s): snapshot() failed", fragment.javaClass.simpleName)
                        result = Maybe()
                    } else {
                        val end = current.get() as FrameCounts
                        // Each counter is end minus start. For example, a start of 100 total, 5
                        // slow and 1 frozen with an end of 160, 9 and 1 gives 60 total, 4 slow and
                        // 0 frozen.
                        val totalFrames = end.totalFrames - start.totalFrames
                        val slowFrames = end.slowFrames - start.slowFrames
                        val frozenFrames = end.frozenFrames - start.frozenFrames
                        val counts = FrameCounts(totalFrames, slowFrames, frozenFrames)
                        result = Maybe(counts)
                    }
                }
            }
            // Without counts the trace is neither given counters nor stopped. Only the warning
            // records the gap.
            if (!result.isAvailable()) {
                logger.warn("onFragmentPaused: recorder failed to trace %s", fragment.javaClass.simpleName)
                continue
            }
            TraceMetrics.putFrameCounters(trace, result.get() as FrameCounts)
            trace.stop()
        }
    }

    fun notifyPreAttached(recursive: Boolean) {
        val manager = second as FragmentManagerCore
        val hostActivity = manager.host.hostActivity
        val parent = manager.parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyPreAttached(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    fun notifyDestroyed(recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyDestroyed(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    /**
     * Opens a trace named "_st_" plus the fragment's simple class name, for example
     * "_st_HomeFragment", and tries to record a starting frame snapshot that notifyPaused later
     * subtracts.
     */
    fun notifyResumed(fragment: FragmentNode, recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyResumed(fragment, true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val monitor = entry.callbacks
            FragmentTraceMonitor.LOG.debug("FragmentMonitor %s.onFragmentResumed", fragment.javaClass.simpleName)
            // The trace starts before any attributes are set, so its timing covers the attribute
            // and snapshot work below.
            val trace = Trace("_st_" + fragment.javaClass.simpleName, monitor.transportManager, monitor.clock, monitor.appStateMonitor)
            trace.start()
            val parentFragment = fragment.parentFragment
            trace.putAttribute("Parent_fragment", if (parentFragment == null) "No parent" else parentFragment.javaClass.simpleName)
            val host = fragment.host
            val hostingActivity = host?.activity
            if (hostingActivity != null) {
                trace.putAttribute("Hosting_activity", hostingActivity.javaClass.simpleName)
            }
            // The trace is stored even if the snapshot step below is skipped. In that case
            // notifyPaused finds the trace but cannot compute counts. An existing trace for the
            // same fragment is replaced in the map.
            monitor.fragmentTraces.put(fragment, trace)
            val recorder = monitor.frameRecorder
            val recording = recorder.recording
            val recorderLog = FrameRecorder.LOG
            // A snapshot is only taken while the aggregator is recording and no sub-recording for
            // this fragment is already open, so an earlier start snapshot is never overwritten.
            if (!recording) {
                recorderLog.note("Cannot start sub-recording because FrameMetricsAggregator is not recording")
                continue
            }
            val snapshots = recorder.fragmentSnapshots
            if (snapshots.containsKey(fragment)) {
                recorderLog.debug("Cannot start sub-recording because one is already ongoing with the key %s",
                    fragment.javaClass.simpleName)
                continue
            }
            val current = recorder.snapshot()
            if (!current.isAvailable()) {
                recorderLog.debug("startFragment(%s): snapshot() failed", fragment.javaClass.simpleName)
                continue
            }
            snapshots.put(fragment, current.get() as FrameCounts)
        }
    }

    fun notifyDetached(recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyDetached(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    fun notifyStopped(recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyStopped(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    /**
     * Kinds 0 and 1 open the sign-in URI from the task result, in a custom tab when a custom-tabs
     * service is installed, otherwise in a plain VIEW intent. Every other kind treats the result
     * as a Firestore snapshot.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 0: first is the GenericIdpActivity and second the calling package name, which
            // is sent as the browser application id extra.
            0 -> {
                val intent = Intent("android.intent.action.VIEW")
                val activity = first as GenericIdpActivity
                val resolveActivity = activity.packageManager.resolveActivity(intent, 0)
                val callingPackage = second as String
                // If no activity can handle a VIEW intent, neither a tab nor a browser is opened,
                // and zzadk.zzb receives the activity and package name instead.
                if (resolveActivity != null) {
                    val queryIntentServices = activity.packageManager.queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
                    // A null or empty list of custom-tabs services sends the link to the plain
                    // browser intent instead.
                    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                        val tabIntent = TabIntentBuilder(7).build()
                        Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.")
                        val uri = task.result as Uri
                        val launchIntent = tabIntent.intent as Intent
                        launchIntent.data = uri
                        ContextSupport.startActivity(activity, launchIntent, tabIntent.startAnimationBundle as Bundle?)
                    } else {
                        val intentWithApplication = Intent("android.intent.action.VIEW", task.result as Uri)
                        intentWithApplication.putExtra("com.android.browser.application_id", callingPackage)
                        Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.")
                        intentWithApplication.addFlags(1073741824)
                        intentWithApplication.addFlags(268435456)
                        activity.startActivity(intentWithApplication)
                    }
                } else {
                    Log.e("GenericIdpActivity", "Device cannot resolve intent for: android.intent.action.VIEW")
                    zzadk.zzb(activity, callingPackage)
                }
                return
            }
            // Kind 1 follows the same path as kind 0 for RecaptchaActivity, except that the
            // custom-tab intent also gets the two extra flags and no success message is logged.
            1 -> {
                val activity = first as RecaptchaActivity
                val intent = Intent("android.intent.action.VIEW")
                val resolveActivity = activity.packageManager.resolveActivity(intent, 0)
                val callingPackage = second as String
                if (resolveActivity != null) {
                    val queryIntentServices = activity.packageManager.queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
                    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                        val tabIntent = TabIntentBuilder(7).build()
                        val launchIntent = tabIntent.intent as Intent
                        launchIntent.addFlags(1073741824)
                        launchIntent.addFlags(268435456)
                        launchIntent.data = task.result as Uri
                        ContextSupport.startActivity(activity, launchIntent, tabIntent.startAnimationBundle as Bundle?)
                    } else {
                        val intentWithApplication = Intent("android.intent.action.VIEW", task.result as Uri)
                        intentWithApplication.putExtra("com.android.browser.application_id", callingPackage)
                        intentWithApplication.addFlags(1073741824)
                        intentWithApplication.addFlags(268435456)
                        activity.startActivity(intentWithApplication)
                    }
                } else {
                    Log.e("RecaptchaActivity", "Device cannot resolve intent for: android.intent.action.VIEW")
                    zzadk.zzb(activity, callingPackage)
                }
                return
            }
            else -> {
                // An existing document runs the UserCreateTask in first; a missing one runs the
                // task in second. An unsuccessful query runs neither.
                try {
                    if (task.isSuccessful) {
                        if ((task.result as DocumentSnapshot).exists()) {
                            (first as UserCreateTask).execute()
                        } else {
                            (second as UserCreateTask).execute()
                        }
                    } else {
                        Objects.toString(task.exception)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        }
    }

    /**
     * first is the document reference to finish and second the game session. The remote state is
     * applied before the refresh so the redraw shows the new state.
     */
    override fun onSuccess(o: Any?) {
        (first as DocumentRef).finish()
        val match = second as GameSession
        match.applyRemoteState()
        match.refreshScreen()
    }

    fun notifyViewDestroyed(recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifyViewDestroyed(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    fun notifySaveInstanceState(recursive: Boolean) {
        val parent = (second as FragmentManagerCore).parent
        if (parent != null) {
            parent.parentManager().callbacksDispatcher.notifySaveInstanceState(true)
        }
        for (entry in first as CopyOnWriteArrayList<CallbackEntry>) {
            val callbacks = entry.callbacks
        }
    }

    /**
     * Writes a text dump of every loader record in the LoaderViewModel from second. With no
     * records nothing is written, not even the "Loaders:" header.
     */
    fun dump(prefix: String, writer: PrintWriter) {
        val model = second as LoaderViewModel
        if (model.records.size > 0) {
            writer.print(prefix)
            writer.println("Loaders:")
            val innerPrefix = prefix + "    "
            var i = 0
            while (true) {
                val records = model.records
                if (i >= records.size) {
                    return
                }
                // records is read by position: the i-th key is printed as "#key" and the i-th
                // value is the record. Indentation grows in steps, from prefix to innerPrefix
                // (four spaces more) to the loader and observer prefixes (two more again).
                val record = records.values[i] as LoaderRecord
                writer.print(prefix)
                writer.print("  #")
                writer.print(model.records.keys[i])
                writer.print(": ")
                writer.println(record.toString())
                writer.print(innerPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mArgs=")
                var data: Any? = null
                writer.println(null as Any?)
                writer.print(innerPrefix)
                writer.print("mLoader=")
                writer.println(record.loader)
                val loader = record.loader
                val loaderPrefix = innerPrefix + "  "
                writer.print(loaderPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mListener=")
                writer.println(loader.listener)
                // The flag lines are only printed when at least one of their flags is set, which
                // keeps idle loaders to a few lines.
                if (loader.started || loader.contentChanged) {
                    writer.print(loaderPrefix)
                    writer.print("mStarted=")
                    writer.print(loader.started)
                    writer.print(" mContentChanged=")
                    writer.print(loader.contentChanged)
                    writer.print(" mProcessingChange=")
                    writer.println(false)
                }
                if (loader.abandoned || loader.reset) {
                    writer.print(loaderPrefix)
                    writer.print("mAbandoned=")
                    writer.print(loader.abandoned)
                    writer.print(" mReset=")
                    writer.println(loader.reset)
                }
                if (loader.task != null) {
                    writer.print(loaderPrefix)
                    writer.print("mTask=")
                    writer.print(loader.task)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (loader.cancellingTask != null) {
                    writer.print(loaderPrefix)
                    writer.print("mCancellingTask=")
                    writer.print(loader.cancellingTask)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (record.observer != null) {
                    writer.print(innerPrefix)
                    writer.print("mCallbacks=")
                    writer.println(record.observer)
                    val observer = record.observer
                    val observerPrefix = innerPrefix + "  "
                    writer.print(observerPrefix)
                    writer.print("mDeliveredData=")
                    writer.println(observer.deliveredData)
                }
                writer.print(innerPrefix)
                writer.print("mData=")
                val rawData = record.data
                // The not-set marker is shown as null
                if (rawData !== androidx.lifecycle.y_2.k) {
                    data = rawData
                }
                val builder = StringBuilder(64)
                if (data == null) {
                    builder.append("null")
                } else {
                    val dataClass = data.javaClass
                    builder.append(dataClass.simpleName)
                    builder.append("{")
                    builder.append(Integer.toHexString(System.identityHashCode(dataClass)))
                    builder.append("}")
                }
                writer.println(builder.toString())
                writer.print(innerPrefix)
                writer.print("mStarted=")
                // mStarted reports whether the record has any active observers, that is,
                // activeCount greater than 0.
                writer.println(record.activeCount > 0)
                i++
            }
        }
    }

    /**
     * Finds the backend factory class registered under name in the discovery service's metadata
     * and creates a new instance through its no-argument constructor.
     */
    fun getBackend(name: String): CctBackendFactory? {
        // The name-to-class map is built once and cached in second. Later calls reuse it, even
        // when it is empty because the metadata could not be read.
        if (second == null) {
            val context = first as Context
            var metadata: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    android.util.Log.w("BackendRegistry", "Context has no PackageManager.")
                    metadata = null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(ComponentName(context,
                        TransportBackendDiscovery::class.java), 128)
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData
                    } else {
                        android.util.Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        metadata = null
                    }
                }
            } catch (ex: PackageManager.NameNotFoundException) {
                android.util.Log.w("BackendRegistry", "Application info not found.")
                metadata = null
            }
            val backends: Map<String, String>
            // With no PackageManager, no service info or an unknown package, the map becomes empty
            // and every lookup returns null.
            if (metadata == null) {
                android.util.Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val found = HashMap<String, String>()
                for (key in metadata.keySet()) {
                    val value = metadata.get(key)
                    // Only String values under keys starting with "backend:" count. The part of
                    // the key after those 8 characters is the class name, and the comma-separated
                    // value lists backend names. For example, key "backend:a.B" with value "cct,
                    // x" maps both "cct" and "x" to "a.B".
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val trimmed = part.trim()
                            if (!trimmed.isEmpty()) {
                                // Blank parts are skipped. A name listed under two keys keeps
                                // whichever key is processed last.
                                found.put(trimmed, key.substring(8))
                            }
                        }
                    }
                }
                backends = found
            }
            this.second = backends
        }
        // An unregistered name returns null without a log message.
        val className = (second as Map<*, *>)[name] as String? ?: return null
        try {
            // Each reflective failure is logged with the class name, and the method then returns
            // null, so callers must treat null as "no backend".
            return Class.forName(className).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor().newInstance()
        } catch (ex: ClassNotFoundException) {
            android.util.Log.w("BackendRegistry", "Class $className is not found.", ex)
        } catch (ex: IllegalAccessException) {
            android.util.Log.w("BackendRegistry", "Could not instantiate $className.", ex)
        } catch (ex: InstantiationException) {
            android.util.Log.w("BackendRegistry", "Could not instantiate $className.", ex)
        } catch (ex: NoSuchMethodException) {
            android.util.Log.w("BackendRegistry", "Could not instantiate ".plus(className), ex)
        } catch (ex: InvocationTargetException) {
            android.util.Log.w("BackendRegistry", "Could not instantiate ".plus(className), ex)
        }
        return null
    }

    /**
     * second must be the MainActivity. Indices 0 to 27 each resolve to their own string resource,
     * holding the Play Games achievement id that unlockAchievement and incrementAchievement send.
     */
    fun getAchievementName(which: Int): String? {
        val context: Context = second as MainActivity
        when (which) {
            0 -> return context.getString(2131624530)
            1 -> return context.getString(2131624529)
            2 -> return context.getString(2131624528)
            3 -> return context.getString(2131624548)
            4 -> return context.getString(2131624535)
            5 -> return context.getString(2131624533)
            6 -> return context.getString(2131624532)
            7 -> return context.getString(2131624531)
            8 -> return context.getString(2131624549)
            9 -> return context.getString(2131624536)
            10 -> return context.getString(2131624527)
            11 -> return context.getString(2131624526)
            12 -> return context.getString(2131624525)
            13 -> return context.getString(2131624547)
            14 -> return context.getString(2131624534)
            15 -> return context.getString(2131624551)
            16 -> return context.getString(2131624550)
            17 -> return context.getString(2131624538)
            18 -> return context.getString(2131624546)
            19 -> return context.getString(2131624541)
            20 -> return context.getString(2131624540)
            21 -> return context.getString(2131624552)
            22 -> return context.getString(2131624539)
            23 -> return context.getString(2131624542)
            24 -> return context.getString(2131624543)
            25 -> return context.getString(2131624544)
            26 -> return context.getString(2131624545)
            27 -> return context.getString(2131624537)
        }
        // Any index outside 0 to 27 gives null, which both achievement methods treat as "do
        // nothing".
        return null
    }

    /**
     * Continuation that turns the project configuration result into a reCAPTCHA tasks client.
     * first is the ResultTracker holding the clients and config, and second is the tenant name
     * used in messages and as the cache key.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            // A failed task becomes a failed Task wrapping an AuthTaskException with the original
            // message. checkNotNull throws instead if the exception or its message is null.
            val exception = Preconditions.checkNotNull(task.exception)
            val msg = Preconditions.checkNotNull(exception.message)
            return Tasks.forException<Any>(AuthTaskException(msg))
        }
        val result = task.result as zzagm
        val siteKeyPath = result.zza()
        // When zzag.zzc accepts the site key path, the result is a failed Task whose message names
        // the tenant.
        if (zzag.zzc(siteKeyPath)) {
            return Tasks.forException<Any>(AuthTaskException("No Recaptcha Enterprise siteKey configured for tenant/project " + (second as String)))
        }
        val segments = zzx.zza('/').zza(siteKeyPath as CharSequence)
        // The path is broken up with '/' given as the separator. Only a result of exactly four
        // segments yields a key, taken from the fourth; any other count, or an empty fourth
        // segment, gives the invalid-format failure.
        val siteKey = if (segments.size != 4) null else segments[3]
        if (TextUtils.isEmpty(siteKey)) {
            return Tasks.forException<Any>(Exception("Invalid siteKey format $siteKeyPath"))
        }
        if (Log.isLoggable("RecaptchaHandler", 4)) {
            Log.i("RecaptchaHandler", "Successfully obtained site key for tenant " + (second as String))
        }
        val tracker = first as ResultTracker
        val factory = tracker.clientFactory as CardRunnable
        val app = tracker.app as AppInstance
        app.checkNotDeleted()
        val application = app.applicationContext as Application
        val tasksClient: Task<RecaptchaTasksClient> = Recaptcha.getTasksClient(application, siteKey!!)
        val cache = first as ResultTracker
        val tenant = second as String
        // The config and the client task are stored together under the tracker's lock, so readers
        // holding the same lock never see one updated without the other. The cache entry for the
        // tenant is replaced on each call.
        synchronized(cache.lock) {
            cache.config = result
            (cache.clients as HashMap<String, Any?>).put(tenant, tasksClient)
            return tasksClient
        }
    }

    /**
     * Kinds other than 7 and 29 use the default Object text.
     */
    override fun toString(): String {
        when (kind) {
            // Kind 7 joins the entries added by encodeValue. A target of class Config with entries
            // "a=1" and "b=2" gives "Config{a=1, b=2}", and no entries gives "Config{}".
            7 -> {
                val buf = StringBuilder(100)
                buf.append(second!!.javaClass.simpleName)
                buf.append('{')
                val obs = first as ArrayList<*>
                val obn = obs.size
                for (x in 0 until obn) {
                    buf.append(obs.get(x) as String)
                    if (x < obn - 1) {
                        buf.append(", ")
                    }
                }
                return buf.append('}').toString()
            }
            // Kind 29 prints this dispatcher's identity hash and the owner's class name, followed
            // by the identity hash of the owner's class object, not of the owner instance.
            29 -> {
                val builder = StringBuilder(128)
                builder.append("LoaderManager{")
                builder.append(Integer.toHexString(System.identityHashCode(this)))
                builder.append(" in ")
                val ownerClass = (first as LifecycleOwner).javaClass
                builder.append(ownerClass.simpleName).append("{").append(Integer.toHexString(System.identityHashCode(ownerClass))).append("}}")
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Looks up a string resource by name in the package stored by the Context constructor (kind
     * 8). getIdentifier returns 0 for an unknown name, which gives null here.
     */
    fun getResourcesToClean(buildConfig: String): String? {
        val packageName = second as String
        val res = first as Resources
        val id = res.getIdentifier(buildConfig, "string", packageName)
        if (id == 0) {
            return null
        }
        return res.getString(id)
    }

    /**
     * Adds one step to the achievement at index. Unknown indices and players who are not signed in
     * are skipped silently, and any failure from Play Games is only printed.
     */
    fun incrementAchievement(index: Int) {
        try {
            val achievementId = getAchievementName(index)
            if (achievementId != null) {
                val activity = second as MainActivity
                // Same sign-in guard as unlockAchievement: with no last signed-in account,
                // checkNotNull throws and the catch below prints it.
                if (activity.billingManager.signedIn) {
                    val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(activity)
                    val gamesScope = Games.SCOPE_GAMES_LITE
                    Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null")
                    Games.getAchievementsClient(activity, account!!).increment(achievementId, 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the offer badge anchored at centerX and bottomY, or returns null when there is no
     * valid, active, unowned offer. On success it keeps a copy of the offer in second for
     * refreshOffer to charge.
     */
    fun createOfferPopup(centerX: Int, bottomY: Int): ScoreOverlay? {
        val offerCopy: MenuButton
        try {
            val current = AppGlobals.loadCurrentOffer() ?: return null
            val index = current.index
            // Only indices 0 to 25 are accepted, so kindTable lookups below stay in range.
            if (index < 0 || index >= 26) {
                return null
            }
            // An expired offer is removed from preferences and committed immediately, so it is not
            // loaded again.
            if (current.getTimeUntil() <= 0L) {
                GameUtils.prefsEditor.remove("CURRENT_OFFER")
                GameUtils.prefsEditor.commit()
                return null
            }
            // Offers whose start time is still in the future, and items the player already owns,
            // produce no badge.
            if ((current.bounds as Calendar).timeInMillis > System.currentTimeMillis() || isItemOwned(current)) {
                return null
            }
            // second gets its own copy of the offer, and the badge gets a further copy, so changes
            // to one do not reach the other.
            offerCopy = MenuButton(current)
            this.second = offerCopy
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        val badge = ScoreOverlay()
        // The image slot defaults to a square of the icon size. Card backs use the card
        // dimensions, and boards use the board width with a height of a quarter of it.
        badge.slotX = GameUtils.iconSize
        badge.slotY = badge.slotX
        badge.message = "---"
        val activity = first as MainActivity
        badge.activity = activity
        val item = MenuButton(offerCopy)
        badge.scoreData = item
        val itemIndex = item.index
        val itemTypes = MenuButton.kindTable
        val shift: Int
        if (1 == itemTypes[itemIndex]) {
            badge.slotX = GameUtils.cardWidth
            badge.slotY = GameUtils.cardHeight
            shift = 0
        } else if (3 == itemTypes[offerCopy.index]) {
            val boardWidth = GameUtils.boardWidth
            badge.slotX = boardWidth
            badge.slotY = (boardWidth * 0.25f).toInt()
            shift = (boardWidth - GameUtils.cardWidth) shr 1
        } else {
            shift = 0
        }
        // The buy button is 80% of the standard button size, truncated. A standard 200 by 60
        // button becomes 160 by 48.
        val buttonWidth = (GameUtils.buttonWidth * 0.8f).toInt()
        val buttonHeight = (GameUtils.buttonHeight * 0.8f).toInt()
        badge.messageStyle = buttonHeight
        // The image is centred on centerX and then moved left by shift. With centerX 500, slotX
        // 400 and shift 150, left is 500 − 200 − 150 = 150.
        val left = centerX - (badge.slotX shr 1) - shift
        // Top is chosen so that the image, a 3-pixel gap and the button stack up to end exactly at
        // bottomY. The image ends at bottomY − buttonHeight − 3, the button starts 3 pixels lower,
        // and it ends at bottomY.
        val top = bottomY - badge.messageStyle - 3 - badge.slotY
        val imageRect = Rect(left, top, badge.slotX + left, badge.slotY + top)
        badge.scoreBounds = imageRect
        // The button is centred under the image rather than on centerX, so a shifted board image
        // carries its button along with it.
        val buttonLeft = imageRect.centerX() - (buttonWidth shr 1)
        val buttonTop = imageRect.bottom + 3
        val buttonRect = Rect(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight)
        badge.badgeBounds = buttonRect
        val textRect = Rect(buttonRect.left, buttonRect.top, buttonRect.right, buttonRect.bottom)
        badge.textBounds = textRect
        val resources = activity.resources
        val imageSize = GameUtils.getResourceSize(resources, item.getColor())
        badge.cardBitmap = GameUtils.loadScaledBitmap(activity.resources, item.getColor(), imageSize.x, badge.slotX, badge.slotY)
        val buttonSize = GameUtils.getResourceSize(resources, 2131165745)
        badge.badgeBitmap = GameUtils.loadScaledBitmap(activity.resources, 2131165745, buttonSize.x, buttonWidth, buttonHeight)
        val paint = Paint()
        badge.textPaint = paint
        paint.typeface = GameUtils.buttonFont
        paint.color = -1
        // Text is half the height of the button rectangle, centred and drawn with the button font.
        paint.textSize = textRect.height() * 0.5f
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        // The initial "---" is replaced by the formatted time left before the countdown starts.
        badge.message = GameUtils.formatDuration(item.getTimeUntil())
        badge.updateCountdown()
        return badge
    }

    /**
     * first is the GooglePlayManager and second the purchase token. An unknown token passes null
     * on to grantProductReward, and any exception is only printed.
     */
    fun publishPrice() {
        val manager = first as GooglePlayManager
        try {
            val price = manager.tokenToProductMap.get(second as String) as String?
            GooglePlayManager.grantProductReward(manager, if (price != null) price.trim() else price)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * first is an optional callback and second the GooglePlayManager. Any nonzero a in the result
     * leaves the client marked not ready and runs nothing.
     */
    override fun onBillingSetupFinished(result: W0.f_2) {
        val manager = second as GooglePlayManager
        try {
            if (result.a != 0) {
                return
            }
            // The ready flag is set before the callback runs, so the callback can already use the
            // client.
            manager.billingClientReady = true
            val callback = first as Runnable?
            if (callback != null) {
                callback.run()
            }
            // Products are queried before the follow-up runnable is queued. A failure while
            // queueing it is caught on its own, so the setup work above still counts.
            GooglePlayManager.queryProducts(manager)
            try {
                manager.runWhenReady(DispatchRunnable(manager, 1))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Kind 13: first is the GooglePlayManager, second the token of the board purchase just
     * acknowledged. Once the store accepts it, the board is granted as a consumed gem pack is
     * (StoreCallback.onPriceLookup).
     */
    override fun onAcknowledgePurchaseResponse(billingResult: W0.f_2) {
        // A nonzero a ends the call without granting. An unknown token passes null on to
        // grantProductReward.
        val manager = first as GooglePlayManager
        try {
            if (billingResult.a != 0) {
                return
            }
            val product = manager.tokenToProductMap.get(second as String)
            GooglePlayManager.grantProductReward(manager, if (product != null) product.trim() else product)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Continuation on the user's data-collection choice. false deletes every cached crash report;
     * true releases collection and chains the sending work. second is the CrashController and
     * first the task to continue.
     */
    override fun then(o: Any?): Task<Any?> {
        val enabled = o as Boolean
        val controller = second as CrashController
        val task: Task<Any?>
        // Deletes the filtered files in the root directory, then every file in the reports,
        // priority and native report directories.
        if (!enabled) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            val filter = CrashController.REPORT_FILE_FILTER
            for (file in CrashFileStore.safeList((controller.fileStore.rootDir as File).listFiles(filter)) as List<File>) {
                file.delete()
            }
            val store = (controller.reportManager.persistence as ReportPersistence).fileStore
            ReportPersistence.deleteAll(CrashFileStore.safeList((store.reportsDir as File).listFiles()))
            ReportPersistence.deleteAll(CrashFileStore.safeList((store.priorityReportsDir as File).listFiles()))
            ReportPersistence.deleteAll(CrashFileStore.safeList((store.nativeReportsDir as File).listFiles()))
            // The unsent-reports task is resolved with null, so anyone waiting on it is released.
            // trySetResult leaves an already completed task unchanged.
            controller.unsentReportsTask.trySetResult(null)
            task = Tasks.forResult<Any?>(null)
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
            }
            val grantEnabled = enabled
            val arbiter = controller.collectionArbiter
            if (!grantEnabled) {
                throw IllegalStateException("An invalid data collection token was used.")
            }
            (arbiter.dataCollectionTask as TaskCompletionSource<Any?>).trySetResult(null)
            // The arbiter's data-collection task has just been resolved. The reports are then sent
            // by continuing the task in first on the common executor with EventRelay kind 22, and
            // the returned task completes when that continuation does.
            val executor = controller.executors.commonExecutor
            val continuation = EventRelay(this, 22)
            task = (first as Task<Any?>).onSuccessTask(executor, continuation)
        }
        return task
    }

    companion object {
        /**
         * Checks whether the item the button sells is already owned, by comparing its resource id
         * with the stored list for its kindTable type (0 icon, 1 card back, 2 wallpaper, 3 board).
         */
        @JvmStatic
        fun isItemOwned(z: MenuButton): Boolean {
            val index = z.index
            val type = MenuButton.kindTable[index]
            val link = z.getResourceId()
            // Icon and board ids are read from preference strings with "0" as the default and
            // parsed by GameUtils.parseIntList. Card backs and wallpapers come from their
            // GameUtils getters.
            if (type == 0) {
                val ownedIcons = GameUtils.prefs.getString("OWNED_ICON_IDS", "0")
                val ownedIconList = if (ownedIcons == null) IntArray(0) else GameUtils.parseIntList(ownedIcons)
                for (i in ownedIconList.indices) {
                    if (ownedIconList[i] == link) return true
                }
            } else if (1 == type) {
                val ownedBackList = GameUtils.getOwnedCardBackIds()
                for (i in ownedBackList.indices) {
                    if (ownedBackList[i] == link) return true
                }
            } else if (2 == type) {
                val ownedFeltList = GameUtils.getOwnedWallpaperIds()
                for (i in ownedFeltList.indices) {
                    if (ownedFeltList[i] == link) return true
                }
            } else if (3 == type) {
                val ownedBoards = GameUtils.prefs.getString("OWNED_BOARD_IDS", "0")
                val ownedBoardList = if (ownedBoards == null) IntArray(0) else GameUtils.parseIntList(ownedBoards)
                for (i in ownedBoardList.indices) {
                    if (ownedBoardList[i] == link) return true
                }
            }
            // Types outside 0 to 3, and ids missing from their list, count as not owned.
            return false
        }
    }
}
