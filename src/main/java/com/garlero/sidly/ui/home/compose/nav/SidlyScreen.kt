/*
 * Lists the app's navigation destinations; each route is the pattern given to the navigator, and
 * helpers fill its placeholders.
 */
package com.garlero.sidly.ui.home.compose.nav

sealed class SidlyScreen(val route: String) {
    object Main : SidlyScreen("Editor.Main/{projectId}") {
        fun getRouteForProjectId(projectId: String) = "Editor.Main/$projectId"
    }

    object Giphy : SidlyScreen("Giphy")
    object SelectStickerCategory : SidlyScreen("SelectStickerCategory")
    object StickersList : SidlyScreen("StickersList/{categoryId}") {
        fun navigateToCategory(categoryId: Int) = "StickersList/$categoryId"
    }
    object Projects : SidlyScreen("Projects/{autocreate}") {
        /**
         * Projects route with autocreate set to false.
         */
        const val START_ROUTE = "Projects/false"
        fun navigate(autocreate: Boolean) = "Projects/$autocreate"
    }

    object SelectTemplatePager : SidlyScreen("SelectTemplatePager")

    object Settings : SidlyScreen("Settings.Main")

    object Onboarding : SidlyScreen("Onboarding.Main")

    object ResultShare : SidlyScreen("ResultShare")

    object Rendering : SidlyScreen("Rendering")

    object BuyNow : SidlyScreen("buynow/{premiumContentRequested}/{afterOnboarding}") {
        /**
         * navigate(true) gives "buynow/true/false"; only navigateAfterOnboarding sets
         * afterOnboarding to true.
         */
        fun navigate(premiumContentRequested: Boolean) = "buynow/$premiumContentRequested/false"
        fun navigateAfterOnboarding() = "buynow/false/true"
    }

    object BuyNowPromo : SidlyScreen("Buynow.Promo")
}
