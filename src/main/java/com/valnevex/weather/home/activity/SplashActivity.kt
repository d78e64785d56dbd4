/*
 * Runs the splash screen as a queue of named steps. runNextStep takes the head of stepList and
 * runs it. It then either calls itself at once or waits for a later callback, such as the agree
 * click or a permission result, to call it again. When the queue is empty it opens MainActivity
 * and finishes. onStop, onResume and runNextStep share isStopped and stepInterrupted, so a step
 * reached while the screen is stopped is held until the screen returns. The ad step also requests
 * one location fix; onLocationChanged or CityLocationHandler resolves it to a stored city and
 * writes it into LocationConfig as the default and first picked location.
 */
package com.valnevex.weather.home.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.location.config.LocationConfig
import app.splash.ui.PrivacyCheckListener
import app.splash.ui.PrivacyPolicySpan
import app.splash.ui.SplashAnimationListener
import app.splash.ui.SplashCountdownListener
import app.splash.ui.TermsOfUseSpan
import app.ui.base.activity.delegate.DelegatingActivity
import com.google.android.material.checkbox.MaterialCheckBox
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.valnevex.weather.http.base.HttpManager
import com.valnevex.weather.http.entity.weather.city.CityBean
import com.valnevex.weather.location.model.DBHelp
import com.weather.daily.authority.R
import common.widget.dialog.DialogFactory

/**
 * 启动页
 */

class SplashActivity : DelegatingActivity(), TencentLocationListener, View.OnClickListener {

    /**
     * The step names are plain keys matched by runNextStep's when. The two KEY_ values are keys
     * into LocationConfig.store, and INITIAL_STATE is used as list index 0.
     */
    companion object {
        private const val TAG = "SplashLog"
        const val INITIAL_STATE = 0
        private const val SPLASH_STEP_PRIVACY_DESCRIPTION = "step_privacy_description"
        private const val SPLASH_STEP_REQUEST_PERM = "step_request_perm"
        private const val SPLASH_STEP_SET_WALLPAPER = "step_set_wallpaper"
        private const val SPLASH_STEP_REQUEST_NOTIFY_PERMISSION_OPPO_ANDROID_11 = "step_request_notify_oppo_11"
        private const val SPLASH_STEP_GET_NET_CONFIG = "step_get_net_config"
        private const val SPLASH_STEP_AD = "step_splash_ad"
        private const val KEY_IS_ACCEPT_PRIVACY_PROTOCOL_AND_TERMS = "is_accept_privacy_protocol_and_terms"
        private const val KEY_IS_FIRST_START = "is_app_first_start"
    }

    /**
     * runNextStep consumes this list from the front, so its order is the order the steps run in.
     * Only the two steps listed here reach runNextStep's when; the other step cases run only if
     * their constants are added here.
     */
    private val stepList = arrayListOf(
            SPLASH_STEP_PRIVACY_DESCRIPTION,//隐私权限声明
            SPLASH_STEP_AD//启动页广告
    )
    /**
     * These raw permission strings are checked and requested by the permission step.
     */
    private val permissionList = arrayListOf<String>(
                    "android.permission.ACCESS_FINE_LOCATION",//定位权限
    )
    /**
     * Set when runNextStep is called while stopped, so onResume knows a step is pending and must
     * call runNextStep again.
     */
    private var stepInterrupted: Boolean = false
    /**
     * True between onStop and the next onResume.
     */
    private var isStopped = false

    override fun getLayoutId() = R.layout.activity_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The database is set up before any step runs, because the location callbacks later query
        // it through DBHelp.
        DBHelp.initDb(this)
        runNextStep()
    }

    /**
     * Keeps the ad-step animation reachable after runNextStep returns; it is replaced each time
     * the ad step runs.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * 进入下一步骤
     */
    fun runNextStep() {
        // This check comes before removeAt, so no step is lost: the call from onResume starts
        // again at the same head of stepList.
        if (isStopped) {
            Log.i(TAG, "即将执行下一步 但因为退出启动页 所以步骤中断")
            stepInterrupted = true
            return
        }
        // An empty queue means every step has run. The isDestroyed check stops MainActivity from
        // starting off a screen already torn down, for example when a late callback arrives after
        // tv_quit finished it.
        if (stepList.isEmpty()) {
            Log.i(TAG, "启动页步骤已走完")
            if (!this@SplashActivity.isDestroyed) {
                Log.i(TAG, "结束启动页")
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }
            return
        }
        // The step is removed before it runs, so a step that calls runNextStep moves on to the
        // next entry instead of repeating itself.
        val currentStep = stepList.removeAt(INITIAL_STATE)//0 index
        Log.i(TAG, "当前执行步骤-->$currentStep")
        when (currentStep) {
            // There are three outcomes. Already accepted skips the step. Not accepted with the
            // first-start flag true (its default) shows the dialog and waits for tv_privacy_agree.
            // Otherwise the step is skipped. Nothing in this class writes KEY_IS_FIRST_START.
            SPLASH_STEP_PRIVACY_DESCRIPTION -> {//隐私权限说明
                var show = false
                if (LocationConfig.store.getBoolean(KEY_IS_ACCEPT_PRIVACY_PROTOCOL_AND_TERMS, false)) {
                    Log.i(TAG, "隐私权限说明 已接受 不展示")
                } else if (LocationConfig.store.getBoolean(KEY_IS_FIRST_START, true)) {
                    val spanBuilder = SpannableString(getString(R.string.privacy_description_hint))
                    // The hint string must contain 用户, 议, 隐 and 策, or indexOf returns -1 and the
                    // range goes negative. Each range starts one character before the first match
                    // and ends one after the last.
                    spanBuilder.setSpan(TermsOfUseSpan(this@SplashActivity), spanBuilder.indexOf("用户", ignoreCase = false) - 1, spanBuilder.indexOf("议", ignoreCase = false) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanBuilder.setSpan(PrivacyPolicySpan(this@SplashActivity), spanBuilder.indexOf("隐", ignoreCase = false) - 1, spanBuilder.indexOf("策", ignoreCase = false) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // These colour spans cover the same ranges as the click spans.
                    // Context.getColor(int) exists only from API 23, so older versions read the
                    // colour through resources.
                    spanBuilder.setSpan(ForegroundColorSpan(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getColor(R.color.color_289FFE) else resources.getColor(R.color.color_289FFE)), spanBuilder.indexOf("用户", ignoreCase = false) - 1, spanBuilder.indexOf("议", ignoreCase = false) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanBuilder.setSpan(ForegroundColorSpan(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getColor(R.color.color_289FFE) else resources.getColor(R.color.color_289FFE)), spanBuilder.indexOf("隐", ignoreCase = false) - 1, spanBuilder.indexOf("策", ignoreCase = false) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tv_privacy_hint).also {
                        it.movementMethod = LinkMovementMethod.getInstance()
                        it.text = spanBuilder
                    }
                    findViewById<TextView>(R.id.tv_privacy_description_title).text = "${getString(R.string.welcome)}${getString(R.string.weather_app_name)}"
                    // The dialog opens with the box unchecked and the agree text at half opacity.
                    // PrivacyCheckListener is given the activity to handle check changes.
                    findViewById<MaterialCheckBox>(R.id.privacy_checkbox).isChecked = false
                    findViewById<TextView>(R.id.tv_privacy_agree).alpha = 0.5f
                    findViewById<MaterialCheckBox>(R.id.privacy_checkbox).setOnCheckedChangeListener(PrivacyCheckListener(this@SplashActivity))
                    // All four dialog buttons are routed to onClick.
                    findViewById<TextView>(R.id.tv_privacy_agree).setOnClickListener(this@SplashActivity)
                    findViewById<TextView>(R.id.tv_privacy_cancel).setOnClickListener(this@SplashActivity)
                    findViewById<TextView>(R.id.tv_quit).setOnClickListener(this@SplashActivity)
                    findViewById<TextView>(R.id.tv_stay).setOnClickListener(this@SplashActivity)
                    findViewById<View>(R.id.dialog_privacy_description).visibility = View.VISIBLE
                    // show is true only on this branch, so the queue waits for the agree click
                    // instead of advancing.
                    show = true
                    Log.i(TAG, "隐私权限说明 展示完毕")
                } else {
                    Log.i(TAG, "隐私权限说明 非首次启动 不展示")
                }
                // Both skip branches advance straight away, recursively.
                if (!show) runNextStep()
            }
            // Any missing permission leads to a request with code 10001, and
            // onRequestPermissionsResult then advances the queue. Below Android M, runtime
            // requests do not exist, so the step just moves on.
            SPLASH_STEP_REQUEST_PERM -> {
                var allPermissionGranted = true
                permissionList.forEach {
                    if (checkPermission(it, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {//请求权限
                        allPermissionGranted = false
                        // return@forEach ends only this lambda call, not the loop. The remaining
                        // entries are still checked, which cannot change the result because the
                        // flag only ever goes to false.
                        return@forEach
                    }
                }
                if (allPermissionGranted) {
                    Log.i(TAG, "已经获得所有权限 不再请求")
                    runNextStep()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionList.toTypedArray(), 10001)
                    } else {
                        Log.i(TAG, "SDK版本小于Android M 不需要请求")
                        runNextStep()
                    }
                }
            }
            // These steps advance at once without doing any work.
            SPLASH_STEP_SET_WALLPAPER -> runNextStep()
            SPLASH_STEP_REQUEST_NOTIFY_PERMISSION_OPPO_ANDROID_11 -> runNextStep()
            SPLASH_STEP_GET_NET_CONFIG -> runNextStep()
            // The single fresh location fix is delivered to onLocationChanged on the main looper.
            // The progress bar runs meanwhile, with listeners that receive this activity.
            SPLASH_STEP_AD -> {
                //请求单次定位
                TencentLocationManager.getInstance(this).requestSingleFreshLocation(null, this@SplashActivity, Looper.getMainLooper())
                //启动进度条
                progressAnimator = null
                // Animates the ProgressBar's "progress" property through its setter, from 0 up to
                // the bar's max, over the 5000 ms set below.
                progressAnimator = ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.splash_ad_progress), "progress", 0, findViewById<ProgressBar>(R.id.splash_ad_progress).max)
                progressAnimator?.run {
                    // 设置动画时长
                    duration = 5000
                    // 添加动画监听
                    addListener(SplashAnimationListener(this@SplashActivity))
                    // 动画更新的监听
                    addUpdateListener(SplashCountdownListener(this@SplashActivity))
                    //展示控件
                    findViewById<LinearLayout>(R.id.layout_ad_progress).visibility = View.VISIBLE
                    // The progress layout takes the place of the bottom logo while the animation
                    // runs.
                    findViewById<ImageView>(R.id.img_splash_bottom_logo).visibility = View.GONE
                    start()
                }
            }
        }
    }

    /**
     * The queue advances as soon as the request returns, whatever the user chose. The loop walks
     * permissions in step with grantResults through a shared position index.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            10001//请求权限结果
            -> {
                Log.i(TAG, "启动页权限请求完毕")
                runNextStep()
                var position = 0
                permissions.forEach {
                    when (it) {
                        Manifest.permission.READ_PHONE_STATE -> {
                            val result = grantResults[position]
                        }
                        Manifest.permission.READ_EXTERNAL_STORAGE -> {
                            val result = grantResults[position]
                        }
                        "android.permission.ACCESS_FINE_LOCATION" -> {
                            val result = grantResults[position]
                        }
                    }
                    position++
                }
            }
        }
    }

    /**
     * Only a return after onStop can resume a step. The first onResume after onCreate sees
     * isStopped false and does nothing, since onCreate has already started the queue.
     */
    override fun onResume() {
        super.onResume()
        if (isStopped) {
            isStopped = false
            if (stepInterrupted) {
                Log.i(TAG, "回到启动页 继续执行之前因为退出启动页中断的步骤")
                stepInterrupted = false
                runNextStep()
            }
        }
    }

    /**
     * The next runNextStep call sees this flag and defers instead of advancing.
     */
    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onStop")
        isStopped = true
    }


    /**
     * A successful fix is first matched by city code in the local database; failing that, it is
     * matched by district name. A failed fix falls back to HttpManager.getLocation with
     * CityLocationHandler. Every match sets defaultLocationId, defaultCity and index 0 of
     * pickedLocations.
     */
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        Log.i(TAG, "onLocationChanged:$location----$error")
        if (error == TencentLocation.ERROR_OK) {
            if (location != null) {
                val cityCode = location.cityCode
                Log.i(TAG, "location.cityCode->$cityCode")
                DBHelp.queryByCityCode(cityCode)?.let { hfLocation ->
                    Log.i(TAG, "hfLocation->$hfLocation")
                    LocationConfig.defaultLocationId = hfLocation.locationId
                    LocationConfig.defaultCity = hfLocation.city
                    // Index 0 of pickedLocations holds the located city. It is added if the list
                    // is empty, left alone if equal, and replaced otherwise. The list is then
                    // assigned back to LocationConfig.pickedLocations.
                    LocationConfig.pickedLocations.let {
                        if (it.size == 0) {
                            Log.i(TAG, "没缓存过，缓存之")
                            it.add(0, hfLocation.locationId)
                        } else if (it[0].equals(hfLocation.locationId)) {
                            Log.i(TAG, "当前定位缓存已存")
                        } else {
                            Log.i(TAG, "当前缓存的定位和实际定位不一致，替换之")
                            it.removeAt(0)
                            it.add(0, hfLocation.locationId)
                        }
                        LocationConfig.pickedLocations = it
                    }
                } ?: kotlin.run {
                    // Only a non-empty district is searched; without one, nothing in
                    // LocationConfig changes.
                    if (!TextUtils.isEmpty(location.district)) {
                        // 去掉最后一个字作为查询关键字
                        val searchKey = location.district.substring(0, location.district.length - 1)
                        Log.i(TAG, "searchKey:$searchKey")
                        val searchCity = DBHelp.queryCity(searchKey)
                        // Branches on the row count from DBHelp.queryCity. One row is used
                        // directly, zero rows leave LocationConfig unchanged, and several rows are
                        // narrowed by province.
                        when (searchCity.size) {
                            1 -> {//查表返回一个值 使用
                                Log.i(TAG, "查表成功查询到唯一值->${searchCity[0].city}")
                                LocationConfig.defaultLocationId = searchCity[0].locationId
                                LocationConfig.defaultCity = searchCity[0].city
                                // Same index-0 rule as the city-code match above.
                                LocationConfig.pickedLocations.let {
                                    if (it.size == 0) {
                                        Log.i(TAG, "没缓存过，缓存之")
                                        it.add(0, searchCity[0].locationId)
                                    } else if (it[0].equals(searchCity[0].locationId)) {
                                        Log.i(TAG, "当前定位缓存已存")
                                    } else {
                                        Log.i(TAG, "当前缓存的定位和实际定位不一致，替换之")
                                        it.removeAt(0)
                                        it.add(0, searchCity[0].locationId)
                                    }
                                    LocationConfig.pickedLocations = it
                                }
                            }
                            0 -> {//查表失败
                                Log.w(TAG, "查表失败,search关键字是:$searchKey")
                            }
                            else -> {//查表得到多个值 继续比较省份是否相同
                                Log.i(TAG, "查表成功查询到多个值，只有再比较省份")
                                // Every match whose adm1 equals the province takes index 0,
                                // added to an empty list and replacing it otherwise. With several
                                // such matches, the last one stays and sets defaultLocationId.
                                searchCity.forEach { matched ->
                                    if (matched.adm1 == location.province) {
                                        LocationConfig.defaultLocationId = matched.locationId
                                        LocationConfig.defaultCity = matched.city
                                        LocationConfig.pickedLocations.let {
                                            if (it.size == 0) it.add(0, matched.locationId) else it[0] = matched.locationId
                                            LocationConfig.pickedLocations = it
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Any error code other than ERROR_OK takes the network lookup path instead of the
            // local database.
            HttpManager.getLocation(CityLocationHandler)
        }
    }


    /**
     * Status updates from the location manager are ignored.
     */
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_privacy_agree -> {
                // Acceptance is saved only when the box is checked. The dialog then hides and the
                // queue resumes at the next step; otherwise a hint dialog is shown and the queue
                // stays paused.
                if (findViewById<MaterialCheckBox>(R.id.privacy_checkbox).isChecked) {
                    LocationConfig.store.putBoolean(KEY_IS_ACCEPT_PRIVACY_PROTOCOL_AND_TERMS, true)
                    findViewById<View>(R.id.dialog_privacy_description).visibility = View.GONE
                    runNextStep()
                } else {
                    DialogFactory.createDialog(this, getString(R.string.uncheck_privacy_hint)).show()
                }
            }
            // Cancel swaps the privacy panel for the persuade-to-stay panel; tv_stay swaps them
            // back.
            R.id.tv_privacy_cancel -> {
                findViewById<LinearLayout>(R.id.layout_persuade_stay).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_privacy_description).visibility = View.GONE
            }
            R.id.tv_quit -> {
                // Finishing here leaves the rest of the queue unrun, so MainActivity is never
                // started on this path.
                finish()
            }
            R.id.tv_stay -> {
                findViewById<LinearLayout>(R.id.layout_persuade_stay).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_privacy_description).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Passed to HttpManager.getLocation. As an object it holds no activity reference and writes
     * only to LocationConfig.
     */
    object CityLocationHandler : (CityBean?) -> Unit {
        override fun invoke(city: CityBean?) {
            Log.i(TAG, "自我定位->$city")
            // Returns when the result or its location list is null or empty, so the !! and [0]
            // below always see at least one entry.
            if (city?.location.isNullOrEmpty()) return
            // Only the first entry's id is used, converted to Long for the local database lookup.
            val location = DBHelp.searchCityById(city!!.location!![0].id.toLong())
            LocationConfig.defaultLocationId = location.location.locationId
            LocationConfig.defaultCity = location.location.city
            // Same index-0 rule for pickedLocations as in onLocationChanged.
            LocationConfig.pickedLocations.let {
                if (it.size == 0) {
                    Log.i(TAG, "没缓存过，缓存之")
                    it.add(0, location.location.locationId)
                } else if (it[0].equals(location.location.locationId)) {
                    Log.i(TAG, "当前定位缓存已存")
                } else {
                    Log.i(TAG, "当前缓存的定位和实际定位不一致，替换之")
                    it.removeAt(0)
                    it.add(0, location.location.locationId)
                }
                LocationConfig.pickedLocations = it
            }
        }
    }
}
