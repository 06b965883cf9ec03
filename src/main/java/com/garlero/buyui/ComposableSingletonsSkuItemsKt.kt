/*
 * Holds sample content for the SKU item composables as stored lambdas that nest into one another.
 * The outermost, `lambda$1936159875`, provides sampleBuyNowTheme as buyNowTheme around
 * `lambda$-523479101`, which wraps `lambda$-648224056` in a Surface. Each lambda is built once
 * with the object and reused on every composition.
 */
package com.garlero.buyui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object `ComposableSingletons$SkuItemsKt` {
 internal val `lambda$-870286856`: @Composable () -> Unit = {
 Column(Modifier.background(MaterialTheme.colorScheme.background), Arrangement.Top, Alignment.Start) {
 SkuItem(title = "title"
     , rightText = "right text"
     , subTitle = "subtitle"
     , selected = true
     , onClick = { }
     , discount = "discount")
 }
 }
  /**
   * Wraps the SkuItem column in a Surface, the same pairing used for the SkuItemNew column.
   */
  internal val `lambda$-944093411`: @Composable () -> Unit = {
 Surface(content = `lambda$-870286856`)
 }
  internal val `lambda$-648224056`: @Composable () -> Unit = {
 Column(Modifier.background(MaterialTheme.colorScheme.background), Arrangement.Top, Alignment.Start) {
 SkuItemNew(title = "title"
     , rightText = "right text"
     , subTitle = "subtitle"
     , selected = true
     , onClick = { }
     , discount = "discount")
 // This second item differs from the first only in its empty rightText and long trialText.
 SkuItemNew(title = "title"
     , rightText = ""
     , subTitle = "subtitle"
     , selected = true
     , onClick = { }
     , discount = "discount"
     , trialText = "trial dfkjhjkhsd dsjkfjh dfskjhjdsfh dsfkjhjhfsd kjhjkhdsf kjhjhfds kjh kjhsdf kjh sakdgsjafgjsafg")
 }
 }
  internal val `lambda$-523479101`: @Composable () -> Unit = {
 Surface(content = `lambda$-648224056`)
 }
  internal val `lambda$1936159875`: @Composable () -> Unit = {
 CompositionLocalProvider(buyNowTheme provides sampleBuyNowTheme, `lambda$-523479101`)
 }
}
