/*
 * Builds a Compose paywall screen for buying one product: a scrolling marketing column above a
 * purchase section that stays pinned to the bottom. OneProductBuyNowLayout turns PayWallData into
 * a MutableState holding the selected offer, with the default offer as its starting value. From
 * that state it derives the subscription and trial flags and a price caption. It passes the same
 * state object down to OneProductBuySection and its offer list, so whenever the state's value
 * changes, the derived values, the caption and the button label are recomputed. The helper
 * composables draw the header, rating, benefits, reviews, links and reassurance lines from
 * BuyNowUIData resource IDs and buyNowTheme colors.
 */
package com.garlero.apphudbuy.oneproduct.layout

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.R
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.extensions.getDefaultSelectedOffer
import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceTextForLifetime
import com.garlero.apphudbuy.extensions.toPriceTextPerPeriod
import com.garlero.apphudbuy.oneproduct.AppFeedback
import com.garlero.apphudbuy.oneproduct.layout.utils.TrackBuyNowScreenShowClose
import com.garlero.buyui.buyNowTheme
import com.ixnerex.commonandroid.ui.components.VideoPlayer
import com.ixnerex.commonandroid.ui.components.conditional
import com.ixnerex.commonandroid.utils.MarketUtils
import kotlinx.coroutines.launch

/**
 * Preview of the whole screen on a fixed purple background, wrapped in MaterialTheme so
 * colorScheme lookups resolve; the content comes from BuyNowPreviewContent.
 */
@Preview(showBackground = true, backgroundColor = 0xFF400CEE)
@Composable
fun BuyNowPreview() {
    MaterialTheme {
        BuyNowPreviewContent()
    }
}

/**
 * Preview of the rating block on the same background as the full-screen preview.
 */
@Preview(showBackground = true, backgroundColor = 0xFF400CEE)
@Composable
fun StarsRatingPreview() {
    MaterialTheme {
        StarsRatingPreviewContent()
    }
}

/**
 * Assembles the screen and owns the offer selection. When data is null there is no selected offer,
 * so isSubscription falls back to true, hasTrial is false, and the caption is built from an empty
 * price string. onMakePurchase receives the product and an offer token, which may be null.
 */
@Composable
fun OneProductBuyNowLayout(
    onClose: () -> Unit = {},
    onMakePurchase: (ApphudProduct, String?) -> Unit = { _, _ -> },
    buyNowUIData: BuyNowUIData,
    data: PayWallData? = null,
    buyNowTryForFreeTextOnButtonEnabled: Boolean,
) {

    // Tracking runs only when the data carries a paywall; it is invoked again on every
    // recomposition with that paywall.
    data?.paywall?.run {
        TrackBuyNowScreenShowClose(this)
    }
    // The latest data is held in a State, and payWall serves as the remember key below, so every
    // derived value is rebuilt when a PayWallData that is not equal to the previous one arrives.
    val payWall by rememberUpdatedState(newValue = data)

    // Keyed on payWall, so a new paywall resets the selection to getDefaultSelectedOffer and drops
    // any earlier choice; within one paywall the state survives recomposition.
    val selectedOfferState = remember(payWall) {
        mutableStateOf(data?.getDefaultSelectedOffer())
    }
    // The offer list is shown only when subscription and one-time products together number at
    // least two. For example, one subscription plus one lifetime product gives 1 + 1 = 2, which is
    // greater than 1, so the list is shown; one subscription alone gives 1 + 0, so a spacer is
    // shown instead. A null list counts as 0.
    val showOffers = remember(payWall) {
        ((payWall?.subsProducts?.size ?: 0) + (payWall?.oneTimeOffers?.size ?: 0) > 1)
    }
    // Handed to VideoPlayer as its playing state; it starts true and nothing in this function
    // changes it.
    val videoPlaying = remember {
        mutableStateOf(true)
    }
    // The screen height in dp sets both the scroll-arrow distance and the video height, which is
    // 70% of the screen.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    val density = LocalDensity.current

    // derivedStateOf reads selectedOfferState.value, so the flag updates when the selection
    // changes without the remember block running again. With no selection it defaults to true,
    // which sends the price caption down the subscription branch.
    val isSubscription by remember(payWall) {
        derivedStateOf {
            selectedOfferState.value?.isSubs() ?: true
        }
    }

    // toPeriod is called even when the chain yields null, so it receives a nullable billing period
    // taken from the offer's non-trial price phase.
    val subsPeriod by remember(payWall) {
        derivedStateOf {
            val billingPeriod = selectedOfferState.value?.subsOffer?.nonTrialPricePhase()?.billingPeriod
            val period = billingPeriod.toPeriod()
            period
        }
    }


    // The phase whose formatted price feeds the recurring-price part of the caption.
    val nonTrialPhase by remember(payWall) {
        derivedStateOf {
            selectedOfferState.value?.subsOffer?.nonTrialPricePhase()
        }
    }
    // Comparing to true turns a missing offer or a missing subsOffer into false rather than null.
    val hasTrial by remember(payWall) {
        derivedStateOf {
            val hasTrial = selectedOfferState.value?.subsOffer?.hasTrial()
            hasTrial == true
        }
    }
    // The trial string takes its day count from the trial phase period and uses 0 when the period
    // cannot be read.
    if (hasTrial) {
        val trialPhase = selectedOfferState.value?.subsOffer?.trialPricePhase()
        val period = trialPhase?.billingPeriod?.toPeriod()
        val days = period?.days ?: 0
        stringResource(com.ixnerex.localize.R.string.onboarding_buy_trial, days)
    }

    val context = LocalContext.current
    // Subscription case: the template is chosen by hasTrial and wraps the per-period price; for
    // example, a trial offer uses onboarding_buy_price_with_trial. One-time case: the lifetime
    // price text is used, or an empty string when there is no one-time offer or no price.
    val priceText = if (isSubscription) {
        val titleRes = if (hasTrial) com.garlero.apphudbuy.R.string.onboarding_buy_price_with_trial
        else com.garlero.apphudbuy.R.string.onboarding_buy_price_without_trial
        // When there is no non-trial phase, an empty price is still passed to toPriceTextPerPeriod
        // instead of skipping the caption.
        val nonTrialPricePhase = nonTrialPhase?.formattedPriceWithCurrency() ?: ""

        stringResource(
            titleRes,
            subsPeriod.toPriceTextPerPeriod(
                nonTrialPricePhase,
                context
            )
        )
    } else {
        // The lifetime branch reads oneTimeOffer from the same selection that decides
        // isSubscription.
        val lifetimePhase = selectedOfferState.value?.oneTimeOffer
        val formattedPrice = lifetimePhase?.formattedPriceWithCurrency()
        formattedPrice?.toPriceTextForLifetime(context) ?: ""
    }
    // animateScrollBy is a suspend function, so the click handler needs a coroutine scope tied to
    // this composition; the scope is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()


    // Outer column: the scrolling content takes weight(1f), so it receives whatever height the
    // purchase section leaves and the section stays at the bottom. navigationBarsPadding keeps the
    // button above the system navigation bar.
    Column(modifier = Modifier
        .fillMaxSize()
        .navigationBarsPadding()) {
        // weight is applied before verticalScroll, so the scroll area gets a bounded height;
        // without that bound the content could not scroll inside the column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(scrollState)
                .background(buyNowUIData.videoBgColor)
        ) {

            // The header row with the close and support actions sits at the top of the scrolled
            // content, so it scrolls away together with it.
            HeaderView(
                onClose = onClose,
                data = buyNowUIData,
            )
            // Everything below the header is centered horizontally; the texts use fillMaxWidth
            // fractions to keep side margins.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(12.dp))
                // Title at 90% width with center alignment, so longer titles wrap inside the
                // margins.
                Text(
                    text = stringResource(buyNowUIData.titleResId),
                    modifier = Modifier.fillMaxWidth(.9f),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 35.sp
                )
                Spacer(modifier = Modifier.height(25.dp))
                Benefits(buyNowUIData.benefitItems)
                Spacer(modifier = Modifier.height(25.dp))
                // The downloads caption is rendered under the star row.
                Stars(
                    Modifier
                        .fillMaxWidth(),
                    buyNowUIData.downloadsTextResId
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Tapping the arrow scrolls down by one screen height converted to pixels. For
                // example, 800 dp at density 2.75 gives 2200 px.
                Icon(
                    painter = painterResource(id = com.garlero.resources.R.drawable.ic_scroll_down),
                    contentDescription = "",
                    modifier = Modifier
                        .clickable {
                            // The scroll is started in a coroutine because the click callback
                            // itself cannot suspend.
                            scope.launch {
                                // Scroll down by one screen height
                                scrollState.animateScrollBy(with(density) { screenHeight.toPx() })
                            }
                        },
                    tint = MaterialTheme.colorScheme.onBackground
                )

                // The player is left out when LocalInspectionMode is true, which is the case in
                // previews and other tooling renders.
                if (!LocalInspectionMode.current) {
                    VideoPlayer(
                        modifier = Modifier
                            .height(screenHeight * .7f)
                            .fillMaxWidth(),
                        playing = videoPlaying,
                        videoRawResId = buyNowUIData.videoResId,
                        showVideoController = false,
                    )
                }
                // The reviews heading is always shown, even when the feedback list below it is
                // empty.
                Text(
                    text = stringResource(buyNowUIData.reviewsTextResId),
                    modifier = Modifier.fillMaxWidth(.9f),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 35.sp
                )
                Spacer(modifier = Modifier.height(25.dp))
                // The trailing spacer sits inside the check, so an empty list adds no extra gap.
                if (buyNowUIData.feedBacks.isNotEmpty()) {
                    Feedbacks(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        buyNowUIData.feedBacks
                    )
                    Spacer(modifier = Modifier.height(25.dp))
                }

                // Reads the trial flag directly from the selection, with the same result as
                // hasTrial. The "how it works" title and the trial timeline appear only when the
                // selected subscription has a trial.
                val isTrialAvailable = selectedOfferState.value?.subsOffer?.hasTrial() == true
                if (isTrialAvailable) {
                    Text(
                        text = stringResource(id = com.ixnerex.localize.R.string.iap_how_it_works),
                        modifier = Modifier.fillMaxWidth(.8f),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 35.sp
                    )
                    Spacer(modifier = Modifier.height(25.dp))

                    TimeLine(
                        buyNowUIData.trialTimelineIconsIds
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                }
                // This spacer applies in both cases, adding to the timeline's own 12 dp when the
                // trial block is shown.
                Spacer(modifier = Modifier.height(12.dp))
                // The app logo is a fixed 60 dp square, and ContentScale.Fit keeps its aspect
                // ratio.
                Image(
                    painter = painterResource(id = buyNowUIData.appLogoResId),
                    contentDescription = "",
                    modifier = Modifier
                        .size(60.dp),
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(buyNowUIData.bottomTextResId),
                    modifier = Modifier.fillMaxWidth(.8f),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 35.sp
                )
                // The legal and help links close the scrolling content; their composable adds the
                // final bottom spacing.
                PrivacyTermHelpView(context, buyNowUIData)
            }
        }

        // The pinned section uses the same background color as the scroll area, so the two look
        // joined. Only the bottom padding is configurable.
        val buttonModifier = Modifier
            .fillMaxWidth()
            .background(buyNowUIData.videoBgColor)
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = buyNowUIData.buttonBottomPadding
            )

        // Keyed on the state object and the callback, not on the state's value. The lambda
        // therefore reads selectedOfferState.value at the moment of the tap and always uses the
        // current selection. With no product, nothing happens. For a one-time offer there is no
        // subsOffer, so the token is null.
        val onPurchaseClick: () -> Unit = remember(selectedOfferState, onMakePurchase) {
            {
                selectedOfferState.value?.product?.let {
                    onMakePurchase(
                        it,
                        selectedOfferState.value?.subsOffer?.offerToken
                    )
                }
            }
        }
        // hasTrial is passed as isTrialAvailable; it chooses the button label and the first
        // bottom-benefit text.
        OneProductBuySection(
            modifier = buttonModifier,
            buyNowUIData = buyNowUIData,
            onMakePurchase = onPurchaseClick,
            priceText = priceText,
            isTrialAvailable = hasTrial,
            buyNowTryForFreeTextOnButtonEnabled = buyNowTryForFreeTextOnButtonEnabled,
            data = data,
            selectedOfferState = selectedOfferState,
            showOffers = showOffers
        )
    }
}

/**
 * Emits four clickable link texts with spacers directly into the caller's column, so they take on
 * its center alignment. Each tap opens a URL through MarketUtils.openUrl; the first URL is fixed
 * and the other three come from BuyNowUIData.
 */
@Composable
private fun PrivacyTermHelpView(
    context: Context,
    data: BuyNowUIData
) {
    // The 40 dp gap separates the links from the bottom headline above them.
    Spacer(modifier = Modifier.height(40.dp))
    Text(
        text = stringResource(com.ixnerex.localize.R.string.drawer_item_subscription_center),
        modifier = Modifier.clickable {
            MarketUtils.openUrl(
                context,
                "https://support.google.com/googleplay/answer/7018481?hl=en&co=GENIE.Platform%3DAndroid"
            )
        },
        color = Color.White.copy(alpha = 0.5f),
        fontSize = 14.sp
    )
    Spacer(modifier = Modifier.height(15.dp))
    // The terms text opens privacyUrl.
    Text(
        text = stringResource(com.ixnerex.localize.R.string.title_settings_terms),
        modifier = Modifier.clickable {
            MarketUtils.openUrl(context, data.privacyUrl)
        },
        color = Color.White.copy(alpha = 0.5f),
        fontSize = 14.sp
    )
    Spacer(modifier = Modifier.height(15.dp))
    // The EULA text opens termsUrl.
    Text(
        text = stringResource(com.ixnerex.localize.R.string.title_settings_eula),
        modifier = Modifier.clickable {
            MarketUtils.openUrl(context, data.termsUrl)
        },
        color = Color.White.copy(alpha = 0.5f),
        fontSize = 14.sp
    )

    Spacer(modifier = Modifier.height(15.dp))
    Text(
        text = stringResource(id = com.ixnerex.localize.R.string.drawer_item_help_center),
        modifier = Modifier.clickable {
            MarketUtils.openUrl(context, data.helpUrl)
        },
        color = Color.White.copy(alpha = 0.5f),
        fontSize = 14.sp
    )
    // The large bottom spacer lets the last link scroll clear of the pinned purchase section.
    Spacer(modifier = Modifier.height(100.dp))
}

/**
 * Header row: close on the left, support on the right, with the title and PRO badge centered
 * between two equal flexible spacers.
 */
@Composable
private fun HeaderView(
    onClose: () -> Unit,
    data: BuyNowUIData
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clickable comes before padding, so the whole 24 dp box reacts to taps while the icon is
        // drawn in the 16 dp area inside it.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "close icon",
            modifier = Modifier
                .size(24.dp)
                .clickable {
                    onClose()
                }
                .padding(4.dp),
            tint = MaterialTheme.colorScheme.onBackground
        )
        // Together with the spacer after the badge, this splits the leftover width equally and
        // keeps the title group centered whatever the title length.
        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = stringResource(data.headerResId),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 35.sp
        )
        Spacer(modifier = Modifier.width(4.dp))

        // Premium badge
        Row(
            modifier = Modifier
                .height(28.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.primary)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The theme may override the badge icon and text color; when the override is null,
            // onBackground is used.
            Icon(
                painter = painterResource(id = R.drawable.ic_crown),
                contentDescription = "icon premium",
                tint = buyNowTheme.current.customColorOfHeaderBadgeText
                    ?: MaterialTheme.colorScheme.onBackground
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = "PRO",
                color = buyNowTheme.current.customColorOfHeaderBadgeText
                    ?: MaterialTheme.colorScheme.onBackground,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // The second flexible spacer mirrors the first one.
        Spacer(modifier = Modifier.weight(1f))

        // Support opens the same helpUrl as the help link at the bottom of the page.
        Icon(
            painter = painterResource(id = com.garlero.resources.R.drawable.ic_buynow_support),
            contentDescription = "support",
            modifier = Modifier
                .size(24.dp)
                .clickable {
                    MarketUtils.openUrl(context, data.helpUrl)
                }
                .padding(4.dp),
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
}

/**
 * Pill-shaped label: a store icon on a white circle, followed by bold white text, over a 40%
 * translucent white background.
 */
@Composable
fun PlayStore(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .background(
                color = Color.White.copy(alpha = 0.40f),
                shape = RoundedCornerShape(100.dp)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = com.garlero.resources.R.drawable.ic_play_store),
            contentDescription = "",
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(100.dp)
                )
                .padding(8.dp)
        )
        Text(
            text = "Google Play",
            modifier = Modifier
                .padding(start = 8.dp)
                .padding(end = 16.dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Rating row: four full star images and one partially filled star, with the caption text below
 * them, placed between the left and right kolosok images. Images keep their drawable colors.
 */
@Composable
fun Stars(modifier: Modifier, textResId: Int) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                id = R.drawable.ic_buy_kolosok_left,
            ),
            contentDescription = ""
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(verticalAlignment = Alignment.Bottom) {
                // The star count is fixed at four full stars; the partial star is added after the
                // loop.
                repeat(4) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_buy_star),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_buy_star_not_full),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                )
            }
            Text(
                text = stringResource(id = textResId),
                modifier = Modifier
                    .padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

        }
        Image(
            painter = painterResource(
                id = R.drawable.ic_buy_kolosok_right,
            ),
            contentDescription = ""
        )
    }
}

/**
 * A variant that puts a large 50 sp text above the stars. The stars are Icons tinted white, and
 * both side images are forced to 100 dp height with FillHeight scaling.
 */
@Composable
fun StarsRatingMode(
    modifier: Modifier = Modifier,
    text: String
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                id = R.drawable.ic_buy_kolosok_left,
            ),
            contentDescription = "",
            modifier = Modifier
                .height(100.dp),
            contentScale = ContentScale.FillHeight
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(top = 8.dp),
                color = Color.White,
                fontSize = 50.sp,
                fontWeight = FontWeight.Bold
            )
            Row(verticalAlignment = Alignment.Bottom) {
                repeat(4) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_buy_star),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(horizontal = 4.dp),
                        tint = Color.White
                    )
                }
                Icon(
                    painter = painterResource(id = R.drawable.ic_buy_star_not_full),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 4.dp),
                    tint = Color.White
                )
            }

        }
        Image(
            painter = painterResource(
                id = R.drawable.ic_buy_kolosok_right,
            ),
            contentDescription = "",
            modifier = Modifier
                .height(100.dp),
            contentScale = ContentScale.FillHeight
        )
    }
}

/**
 * A plain Column rather than a lazy list, because it sits inside a verticalScroll parent. A lazy
 * list that scrolls in the same direction would get unbounded height there and fail to measure.
 * All items are composed at once.
 */
@Composable
private fun Feedbacks(
    modifier: Modifier,
    list: List<AppFeedback>
) {
    Column(
        modifier = modifier,
    ) {
        list.forEach {
            Feedback(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                feedback = it
            )
        }
    }
}

/**
 * Each map entry becomes one card, with the key as the icon and the value as the text. Because the
 * keys are icons, two benefits sharing one icon collapse into a single entry. Card order follows
 * the map's iteration order.
 */
@Composable
private fun Benefits(
    benefits: Map<Int, Int>
) {
    val state = rememberLazyListState()
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The entries are copied into a list so items() can index them.
        items(benefits.entries.toList()) {
            BenefitItemView(iconResId = it.key, textResId = it.value)
        }
    }
}

/**
 * A rounded card with an icon above the text on the theme's feedback background; the card has wide
 * horizontal padding.
 */
@Composable
internal fun BenefitItemView(
    modifier: Modifier = Modifier,
    @DrawableRes iconResId: Int,
    @StringRes textResId: Int
) {
    val feedBackBackGroundColor = buyNowTheme.current.feedBackBackGroundColor
    Column(
        modifier = modifier
            .background(
                color = feedBackBackGroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 36.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = "",
            modifier = Modifier
                .width(25.dp)
                .height(32.dp)
        )
        Text(
            text = stringResource(id = textResId),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            minLines = 2
        )
    }
}

/**
 * A review card with the name, a row of small stars plus a language label, and the italic review
 * text.
 */
@Composable
private fun Feedback(
    modifier: Modifier,
    feedback: AppFeedback
) {
    Column(
        modifier = modifier
            .background(
                color = buyNowTheme.current.feedBackBackGroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(20.dp)
    ) {
        Text(
            text = stringResource(id = feedback.nameResId),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
        Row(
            modifier = Modifier.padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // repeat draws startCount stars; a count of zero or less draws none, leaving only the
            // language label.
            repeat(feedback.startCount) {
                Image(
                    painter = painterResource(id = R.drawable.ic_buy_star),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 2.dp)
                        .size(10.dp)
                )
            }
            Text(
                text = stringResource(id = feedback.languageResId),
                modifier = Modifier.padding(start = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Text(
            text = stringResource(id = feedback.textResId),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 14.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * Bottom purchase block: either the offer list or a spacer, then the buy button, the price caption
 * and the reassurance lines. selectedOfferState is the same object the layout reads, so offers
 * listed here are shown against the screen's current selection.
 */
@Composable
fun OneProductBuySection(
    modifier: Modifier = Modifier,
    buyNowUIData: BuyNowUIData,
    onMakePurchase: () -> Unit,
    priceText: String = "",
    isTrialAvailable: Boolean = false,
    buyNowTryForFreeTextOnButtonEnabled: Boolean,
    data: PayWallData? = null,
    selectedOfferState: MutableState<SelectedOfferWrapper?>,
    showOffers: Boolean = false
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (showOffers) {
            OfferItemsNew(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    ),
                data = data,
                selectedOfferState = selectedOfferState,
            )
        } else Spacer(modifier = Modifier.height(12.dp))
        // When a gradient modifier is supplied, it is chained onto the button modifier and the
        // container color is made transparent so the gradient shows through; otherwise default
        // button colors are used.
        Button(
            onClick = onMakePurchase,
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .height(55.dp)
                .conditional(buyNowUIData.mainButtonGradientModifier != null, ifTrue = {
                    buyNowUIData.mainButtonGradientModifier?.let {
                        this@conditional.then(
                            it
                        )
                    } ?: this@conditional
                }),
            shape = RoundedCornerShape(40.dp),
            colors = if (buyNowUIData.mainButtonGradientModifier != null) ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            ) else ButtonDefaults.buttonColors()
        ) {
            // The trial label appears only when both flags are true; for example, a trial offer
            // with the flag off still shows the continue text.
            val text =
                if (isTrialAvailable && buyNowTryForFreeTextOnButtonEnabled) stringResource(com.ixnerex.localize.R.string.iap_start_trial_template_new) else stringResource(
                    com.ixnerex.localize.R.string.btn_continue
                )
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // minLines = 3 reserves the caption's height, so the block does not change size when the
        // selected offer yields a shorter or empty price text.
        Text(
            text = priceText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 8.dp)
                .padding(horizontal = 32.dp),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            minLines = 3,
            style = MaterialTheme.typography.bodySmall
        )
        // Rebuilt only when the trial flag changes. With a trial, the first line uses
        // iap_no_need_to_pay; without one, it uses the money-back text. The second line is always
        // the same.
        val bottomBenefits = remember(isTrialAvailable) {
            listOf(
                BottomBenefit(
                    iconId = com.garlero.resources.R.drawable.ic_tick_1,
                    textId = if (isTrialAvailable) com.garlero.apphudbuy.R.string.iap_no_need_to_pay else com.ixnerex.localize.R.string.iap_cancel_anytime_money_back
                ),
                BottomBenefit(
                    iconId = com.garlero.resources.R.drawable.ic_tick_1,
                    textId = com.ixnerex.localize.R.string.iap_cancel_anytime
                )
            )
        }
        BottomBenefits(bottomBenefits)
    }
}

/**
 * Centered column of icon-and-text rows with 8 dp spacing, drawn in half-transparent white; it can
 * be built from any list, including an empty one.
 */
@Composable
fun BottomBenefits(benefits: List<BottomBenefit>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        benefits.forEach {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = it.iconId),
                    contentDescription = "",
                    tint = Color.White.copy(alpha = 0.5f)
                )
                Text(
                    text = stringResource(id = it.textId),
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
