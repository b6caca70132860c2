/*
 * Lists the entries of AreaCodes.codes and returns the one the user taps to the calling activity.
 * bindListener puts an AreaAdapter over that list into the ListView and adds a click listener that
 * reads the same list by position. The listener puts the chosen AreaCode into an Intent under
 * "get_area", sets result 10010 and finishes. Each row shows the location and the code with a plus
 * sign in front.
 */
package com.zenvono.pay.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.zenvono.pay.AreaCodes
import com.zenvono.pay.adapter.BaseListAdapter
import com.zenvono.pay.adapter.ViewHolder
import com.zenvono.pay.entity.AreaCode
import com.zenvono.pay.utils.ResourceUtil


/**
 * 选取区域码
 */
class ChoiceAreaCodeActivity : BaseActivity() {

    companion object {}

    override fun getAnfanTitle(): String {
        return getString("choice_area_code")
    }

    override fun onCreateView(): View {
        return inflateViewByXML("activity_choice_area")
    }

    override fun bindListener() {
        super.bindListener()
        val lvArea = findViewByName("lv_area") as ListView
        val context = this@ChoiceAreaCodeActivity
        lvArea.setAdapter(AreaAdapter(context, ResourceUtil.getLayoutId(context, "item_area"), AreaCodes.codes))
        lvArea.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Because the adapter and this lookup use the same AreaCodes.codes list, the
                // tapped row's position maps directly to its entry.
                val areaCode = AreaCodes.codes[position]
                val data = Intent()
                data.putExtra("get_area", areaCode)
                setResult(10010, data)
                finish()
            }
        })
    }

    class AreaAdapter(context: Context?, layoutId: Int, list: List<AreaCode>?) : BaseListAdapter<AreaCode>(context, layoutId, list) {

        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder?, item: AreaCode?) {
            // With holder null, the safe calls give null, the cast to TextView? still succeeds,
            // and both text assignments are skipped.
            val tvLocation = holder?.getView(ResourceUtil.getIdId(context, "tv_location")) as TextView?
            val tvCode = holder?.getView(ResourceUtil.getIdId(context, "tv_code")) as TextView?
            tvLocation?.text = item?.location
            // For a code of 86 the row reads "+86"; with a null item the template yields "+null".
            tvCode?.text = "+${item?.code}"
        }
    }
}
