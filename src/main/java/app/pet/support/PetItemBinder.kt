/*
 * Binds each list row to a PetData: it sets the name text, then loads a rounded image at a fixed
 * size of 80dp converted to pixels.
 */
package app.pet.support

import android.content.res.Resources

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.petdata.model.PetData
import com.qs.callshow.wowfun.R
import com.telderix.app.image.GlideImageView
import com.telderix.app.image.RoundedImageView

class PetItemBinder : app.common.ui.adapter.base.QuickListAdapter<Any>(
    R.layout.item_pet
) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // This cast is unchecked, so an item that is not a PetData throws ClassCastException.
        val pet = item as PetData
        holder.setText(R.id.petNameTv, pet.name)
        val iv: GlideImageView = holder.getView<RoundedImageView>(R.id.petImageIv)

        iv.setTransformation(imaging.glide.transform.rounded.PrivacyPolicySpan(
            15,
            0,
            imaging.glide.transform.rounded.PrivacyPolicySpan.CornerType.ALL
        ))

        val density = Resources.getSystem().getDisplayMetrics().density
        // Uses the system density rather than the view's context. At density 2.75, 80*2.75+0.5 =
        // 220.5, which truncates to 220 px, so the added 0.5 rounds to the nearest pixel.
        val sizePx = (80f * density + 0.5f).toInt()

        iv.loadImageSized(pet.pic,sizePx)
    }
}
