/*
 * Builds the app's dependencies once and hands them out by type. Injector.init creates a Graph
 * that holds preferences, analytics, one Retrofit client and repositories made lazily on first
 * use; inject then sets fields on whatever object passes itself in. Every BaseController and
 * BaseFragment gets the analytics tracker first, then the when block picks one branch by the
 * target's class. Screens that share state get the same graph-held instances, such as
 * FindParkingViewModel and the main navigation handler, while payment controllers obtain view
 * models from the activity's ViewModelStore through a keyed factory. init must run before any
 * inject call.
 */
package injection

import I6.AppPreferences
import I6.AppSettingsRepository
import I6.FirebaseAppSettingsProvider
import analytics.AnalyticsTracker
import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.confirmpayment.ConfirmPaymentViewModel
import app.findparking.zone.BottomSheetFragment
import app.findparking.zone.FindParkingFragment
import app.findparking.zone.FindParkingViewModel
import app.findparking.zone.MapSheetFragment
import app.findparking.zone.NearbyZonesBottomSheetFragment
import app.findparking.zone.NearbyZonesFragment
import app.resources2.ResourcesFragment
import app.resources2.ResourcesViewModel
import app.sms.settings.SmsSettingsFragment
import app.sms.settings.SmsViewModel
import app.support.UserPreferences
import base.BaseFragment
import auth.receivecode.ReceiveCodeController
import auth.receivecode.ReceiveCodeViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import controllers.BaseController
import crash.CrashlyticsCrashReporter
import io.parking.core.data.SchedulerPool
import io.parking.core.data.session.notifications.broadcast.BootReceiver
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.payments.cards.CardService
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionService
import io.parking.core.data.zone.ZoneRepository
import io.parking.core.data.zone.ZoneService
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import io.parking.core.data.termsconditions.TermsAndConditionsService
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.ui.activities.main.MainActivity
import io.parking.core.ui.activities.onboarding.OnBoardingActivity
import io.parking.core.ui.scenes.pager.ActiveSessionFragment
import io.parking.core.ui.scenes.pager.notifications.FirebaseMessagingService
import app.terms.TermsViewModel as MainTermsViewModel
import io.parking.core.ui.scenes.splash.SplashFragment
import io.parking.core.ui.scenes.splash.SplashViewModel
import login.VerificationController
import login.VerificationViewModel
import navigation.MainNavigationEventHandler
import navigation.NavigationEventHandler
import onboarding.OnBoardingViewModel
import onboarding.NavigationEventHandler as OnBoardingNavigationEventHandler
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import receivecode.ReceiveCodeEmailController
import receivecode.ReceiveCodeSmsController
import terms.TermsController
import terms.TermsViewModel
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.cards.AddCardController
import app.cards.CardDetailsController
import app.confirmpayment.ConfirmPaymentController
import app.confirmpayment.PaymentOptionsController
import app.confirmpayment.PaymentOptionsViewModel
import app.confirmpayment.ConfirmPaymentScreenModel
import app.wallets.NewWalletController
import app.wallets.PaypalController
import payment.list.PaymentListController
import payment.list.PaymentListViewModel
import app.wallets.WalletDetailsController
import app.wallets.WalletsController
import io.parking.core.data.config.ConfigRepository
import io.parking.core.data.operator.OperatorRepository
import io.parking.core.data.operator.OperatorService
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.quote.QuoteService
import io.parking.core.data.wallet.WalletRepository
import io.parking.core.data.wallet.WalletService

/**
 * The object graph: made once per application by [init], it sets the injected fields of the
 * activities, controllers, services and receivers that hand themselves to [inject].
 */
object Injector {
    /**
     * Unset until init; calling inject before then throws UninitializedPropertyAccessException.
     */
    private lateinit var graph: Graph

    fun init(application: Application, serverUrl: String) {
        // Calling init again replaces the graph, so later injections get new instances while
        // earlier targets keep the old ones.
        graph = Graph(application, serverUrl)
    }

    fun inject(target: Any) = graph.inject(target)

    /**
     * Non-lazy properties are built when the graph is constructed, in declaration order; lazy ones
     * are built on first read, so they may refer to properties declared after them.
     */
    private class Graph(val application: Application, serverUrl: String) {
        // The default preferences file, used directly by several targets and wrapped by
        // UserPreferences.
        val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
        val userPreferences = UserPreferences(sharedPreferences)
        val appPreferences = AppPreferences(application)
        // One scheduler pool, passed to every repository.
        val schedulerPool = SchedulerPool()
        val analyticsTracker = AnalyticsTracker(application)

        // One client for every service, and each request passes through the interceptor below.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(serverUrl)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                val token = userPreferences.accountKey
                // The key is read on each request, so a key stored after the graph was built is
                // used from the next call on.
                val request = chain.request().newBuilder()
                // An empty key sends the request without an Authorization header; a key abc gives
                // Bearer abc.
                if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // Each repository is created once, on first use, and then shared by every target that gets
        // it.
        val userRepository by lazy { UserRepository(retrofit.create(UserService::class.java), schedulerPool) }
        val authClient by lazy {
            // A second UserPreferences wrapper over the same shared preferences, separate from the
            // graph's userPreferences object.
            AuthClient(retrofit.create(AuthService::class.java), schedulerPool, UserPreferences(sharedPreferences))
        }
        val termsRepository by lazy {
            TermsAndConditionsRepository(retrofit.create(TermsAndConditionsService::class.java), schedulerPool)
        }
        val appSettingsRepository by lazy {
            AppSettingsRepository(schedulerPool, FirebaseAppSettingsProvider(FirebaseRemoteConfig.getInstance()))
        }
        // One instance held by the graph, not by a ViewModelStore, and shared by all the
        // find-parking fragments so they see the same state; it lasts as long as the graph. Its
        // repositories are read lazily, so their later declaration is fine.
        val findParkingViewModel by lazy {
            FindParkingViewModel(
                zoneRepository, sessionRepository,
                cardRepository, userRepository, appSettingsRepository
            )
        }
        // Created with the graph and shared by the find-parking and payment screens.
        val mainNavigationEventHandler = MainNavigationEventHandler()

        val zoneRepository by lazy { ZoneRepository(retrofit.create(ZoneService::class.java), schedulerPool) }
        val cardRepository by lazy { CardRepository(retrofit.create(CardService::class.java), schedulerPool) }
        val walletRepository by lazy { WalletRepository(retrofit.create(WalletService::class.java), schedulerPool) }
        val quoteRepository by lazy { QuoteRepository(retrofit.create(QuoteService::class.java), schedulerPool) }
        val sessionRepository by lazy { SessionRepository(retrofit.create(SessionService::class.java), schedulerPool) }
        val operatorRepository by lazy { OperatorRepository(retrofit.create(OperatorService::class.java), schedulerPool) }

        /** Makes the payment screens' view models from the graph; others by their no-argument constructor. */
        val viewModelFactory = object : ViewModelProvider.Factory {
            // Each call builds a new model with repositories from the graph; a class not listed
            // needs a no-argument constructor that reflection can call, or the call throws. The
            // result is cast back to T, which matches because each branch builds modelClass
            // itself.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                // Each ConfirmPaymentScreenModel gets a fresh ConfigRepository over the shared
                // user preferences.
                ConfirmPaymentScreenModel::class.java -> ConfirmPaymentScreenModel(
                    quoteRepository, sessionRepository, cardRepository, walletRepository, userRepository, operatorRepository,
                    ConfigRepository(userPreferences), userPreferences
                )
                PaymentOptionsViewModel::class.java -> PaymentOptionsViewModel(
                    zoneRepository, userRepository, cardRepository, walletRepository
                )
                PaymentListViewModel::class.java -> PaymentListViewModel(cardRepository, walletRepository, userRepository)
                else -> modelClass.getDeclaredConstructor().newInstance()
            } as T
        }

        // Runs in two steps. The two base-class checks apply to any target. The when then applies
        // only the first matching branch, so a class matching two listed types gets only the
        // earlier one. A target matching nothing gets just the base fields and no error.
        fun inject(target: Any) {
            if (target is BaseController) target.analyticsTracker = analyticsTracker
            if (target is BaseFragment) target.analytics = analyticsTracker
            when (target) {
                is SplashFragment -> {
                    // A new SplashViewModel on every injection, so nothing is kept between splash
                    // screens.
                    target.splashViewModel = SplashViewModel(
                        appSettingsRepository, userRepository, userPreferences
                    )
                    target.navigationEventHandler = NavigationEventHandler()
                }
                is OnBoardingActivity -> {
                    target.onBoardingViewModel = OnBoardingViewModel(appPreferences, userPreferences, userRepository)
                    target.navigationHandler = OnBoardingNavigationEventHandler()
                    target.userSettings = UserSettingsProvider(userPreferences)
                    target.preferences = appPreferences
                }
                is BootReceiver -> target.sharedPreferences = sharedPreferences
                is SmsSettingsFragment -> target.viewModel = SmsViewModel(userRepository)
                is FirebaseMessagingService -> target.settingsProvider = UserSettingsProvider(userPreferences)
                is MainActivity -> {
                    // The main activity's terms model is a new instance per injection, built on
                    // the graph's shared repositories.
                    target.viewModel = MainTermsViewModel(userRepository, termsRepository, schedulerPool)
                    target.analyticsTracker = analyticsTracker
                    target.preferences = appPreferences
                }
                is TermsController -> {
                    target.viewModel = TermsViewModel(
                        termsRepository, appSettingsRepository, sharedPreferences, target.args.getString("getStartedType")
                    )
                    target.navigationEventHandler = analyticsTracker
                }
                is ReceiveCodeController -> {
                    // A new crash reporter each time; it only writes to the log.
                    target.viewModel = ReceiveCodeViewModel(authClient, CrashlyticsCrashReporter())
                    target.navigationEventHandler = NavigationEventHandler()
                }
                is ReceiveCodeSmsController -> target.settingsRepository = appSettingsRepository
                is ReceiveCodeEmailController -> {
                    target.authClient = authClient
                    // A new onboarding navigation handler per injection, unlike the shared main
                    // one.
                    target.navigationHandler = OnBoardingNavigationEventHandler()
                }
                is FindParkingFragment -> {
                    target.mainNavigationEventHandler = mainNavigationEventHandler
                    // The same graph-held view model that the sheet and nearby-zones fragments
                    // get.
                    target.findParkingViewModel = findParkingViewModel
                    // Activity-scoped, so this fragment and ConfirmPaymentController in the same
                    // activity receive the same instance.
                    target.confirmPaymentSharedViewModel = ViewModelProvider(target.requireActivity())[ConfirmPaymentViewModel::class.java]
                }
                is BottomSheetFragment -> {
                    target.findParkingViewModel = findParkingViewModel
                    target.mainNavigationEventHandler = mainNavigationEventHandler
                }
                is MapSheetFragment -> target.findParkingViewModel = findParkingViewModel
                is NearbyZonesFragment -> {
                    target.findParkingViewModel = findParkingViewModel
                    // The same instance fills both fields.
                    target.sheetViewModel = findParkingViewModel
                }
                is NearbyZonesBottomSheetFragment -> {
                    target.findParkingViewModel = findParkingViewModel
                    target.mainNavigationEventHandler = mainNavigationEventHandler
                }
                is ActiveSessionFragment -> target.sessionRepository = sessionRepository
                is ConfirmPaymentController -> {
                    // Requires the controller to be attached to a FragmentActivity at injection; a
                    // null or other activity makes this cast throw.
                    val activity = target.activity as FragmentActivity
                    target.viewModelFactory = viewModelFactory
                    // The key carries the controller's instanceId, for example confirm:42, so each
                    // controller has its own model in the activity's store. It gets that model
                    // back while the store and the id last, and the factory builds a model only
                    // when the key is new.
                    target.viewModel = ViewModelProvider(activity, viewModelFactory)["confirm:" + target.instanceId, ConfirmPaymentScreenModel::class.java]
                    target.confirmPaymentSharedViewModel = ViewModelProvider(activity)[ConfirmPaymentViewModel::class.java]
                    target.mainNavigationEventHandler = mainNavigationEventHandler
                    target.operatorPreferences = appPreferences
                    target.sharedPreferences = sharedPreferences
                }
                is PaymentOptionsController -> {
                    target.viewModelFactory = viewModelFactory
                    // Same keyed scheme; the options prefix keeps these keys apart from other
                    // controller types' keys.
                    target.viewModel = ViewModelProvider(target.activity as FragmentActivity, viewModelFactory)[
                        "options:" + target.instanceId, PaymentOptionsViewModel::class.java]
                    target.navigationHandler = mainNavigationEventHandler
                }
                is AddCardController -> target.cardRepository = cardRepository
                is CardDetailsController -> target.cardRepository = cardRepository
                is WalletsController -> target.walletRepository = walletRepository
                is WalletDetailsController -> target.walletRepository = walletRepository
                is NewWalletController -> target.walletRepository = walletRepository
                is PaypalController -> target.userRepository = userRepository
                is PaymentListController -> {
                    target.viewModelFactory = viewModelFactory
                    // Keyed by payments plus instanceId, like the other payment controllers.
                    target.viewModel = ViewModelProvider(target.activity as FragmentActivity, viewModelFactory)[
                        "payments:" + target.instanceId, PaymentListViewModel::class.java]
                    // navigationHandler here is the graph's shared main handler.
                    target.navigationHandler = mainNavigationEventHandler
                }
                is ResourcesFragment -> target.viewModel = ResourcesViewModel(appSettingsRepository)
                is VerificationController -> {
                    target.viewModel = VerificationViewModel(
                        VerificationController.CODE_LENGTH, VerificationController.CODE_LENGTH, authClient
                    )
                    // Gets the raw shared preferences, not the UserPreferences wrapper.
                    target.preferences = sharedPreferences
                }
            }
        }
    }
}
