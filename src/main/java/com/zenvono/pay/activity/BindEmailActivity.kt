/*
 * Lets the signed-in user attach an email address in two steps: request a verification code for
 * the typed address, then submit that code. bindListener looks up the views, shows any email
 * already bound, sets up the email field and builds an AuthCodeTimer around the get-code button.
 * onClick sends each button to requestEmailCode or submitBind, and both call the account API
 * through ApiFacade with a ResultCallback. A response code of 1 counts as success: a code request
 * starts the timer, and a bind saves the email into the SDK user and closes the screen with result
 * 155.
 */
package com.zenvono.pay.activity

import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.zenvono.commonapi.ApiFacade
import com.zenvono.pay.PaySdk
import com.zenvono.pay.data.AccountStore
import com.zenvono.pay.callback.ResultCallback
import com.zenvono.pay.utils.AuthCodeTimer
import com.zenvono.pay.utils.ResourceUtil
import com.zenvono.pay.view.ClearEditText

/**
 * 绑定邮箱
 */
class BindEmailActivity : BaseActivity() {
    /**
     * All view fields and the timer are lateinit and assigned only in bindListener, so onClick and
     * onDestroy depend on it having run first.
     */
    private lateinit var etEmail: ClearEditText
    private lateinit var etCode: EditText
    private lateinit var btnGetCode: Button
    private lateinit var btnBind: Button
    private lateinit var tvHint: TextView
    /**
     * Tied to btnGetCode when created; started only after a successful code request, and its
     * onFinish is called from onDestroy.
     */
    private lateinit var timer: AuthCodeTimer

    override fun getAnfanTitle(): String {
        return getString("bind_email")
    }

    override fun onCreateView(): View {
        return inflateViewByXML("activity_bound_email")
    }

    override fun bindListener() {
        etEmail = findViewByName("et_phone") as ClearEditText
        etCode = findViewByName("et_code") as EditText
        tvHint = findViewByName("tv_hint") as TextView
        val user = PaySdk.getInstance().getUser()
        // The hint appears only when the stored user already has a non-empty email, with that
        // address appended to the localized prefix string.
        if (!TextUtils.isEmpty(user.getEmail())) {
            tvHint.setText(getString("old_bind_email_hint") + user.getEmail())
            tvHint.setVisibility(View.VISIBLE)
        } else {
            tvHint.setVisibility(View.GONE)
        }

        btnGetCode = findViewByName("anfan_btn_getcode") as Button
        btnBind = findViewByName("anfan_bound_phone_boundbtn") as Button

        val context = this@BindEmailActivity
        val drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "ico_mail"))
        etEmail.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        etEmail.setHint(ResourceUtil.getStringId(context, "bind_need_email"))
        // Length capped at 30 characters and an email keyboard requested.
        etEmail.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
        timer = AuthCodeTimer(context, btnGetCode)

        bindViewListener(btnGetCode, btnBind)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Clicks are matched by comparing the view against the two stored button references.
        if (v == btnGetCode) {
            requestEmailCode()

        } else if (v == btnBind) {
            submitBind()
        }
    }

    /**
     * Only the code is checked for emptiness here; the email text is read now and captured by the
     * callback, so that value is what gets stored on success.
     */
    private fun submitBind() {
        val email = etEmail.getText().toString()
        val emailCode = etCode.getText().toString()
        if (TextUtils.isEmpty(emailCode)) {
            showToast(getString(ResourceUtil.getStringId(this, "bind_need_email_code")))
            return
        }

        val context = this@BindEmailActivity
        ApiFacade.getAccountApi().bindEmail(context, emailCode, object : ResultCallback(context) {
            override fun beginOnNetWork() {
                showLoading()
                // The get-code button stays unclickable while the bind request runs and becomes
                // clickable again in both the failure and success handlers.
                btnGetCode.setClickable(false)
            }

            override fun failedOnError(errCode: Int, errMsg: String) {
                dismissLoading()
                showShortToast(getString("code_get_fail"))
                btnGetCode.setClickable(true)
            }

            override fun succeedOnResponse(code: Int, response: String) {
                try {
                    dismissLoading()
                    btnGetCode.setClickable(true)
                    // Any code other than 1 is treated as a refusal, and the raw response string
                    // is shown to the user.
                    if (code == 1) {
                        val user = PaySdk.getInstance().getUser()
                        user.email = email
                        // The email is set on the in-memory SDK user first, then that same user
                        // object is persisted through AccountStore.
                        AccountStore.getInstance(activity).saveUser(user)
                        showShortToast(getString("af_bind_succ"))
                        // Result code 155 goes back to the activity that started this screen, just
                        // before it closes.
                        setResult(155)
                        finish()
                    } else {
                        showShortToast(response)
                    }
                } catch (e: Exception) {
                    showShortToast(getString("code_get_fail"))
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Only an empty address is rejected here; whatever text was typed is sent as is.
     */
    private fun requestEmailCode() {
        val email = etEmail.getText().toString()
        if (TextUtils.isEmpty(email)) {
            showToast(getString(ResourceUtil.getStringId(this, "bind_need_email")))
            return
        }

        val context = this@BindEmailActivity
        ApiFacade.getAccountApi().sendEmailVerification(context, email, object : ResultCallback(context) {
            override fun beginOnNetWork() {
                showLoading()
                btnGetCode.setClickable(false)
            }

            override fun failedOnError(errCode: Int, errMsg: String) {
                dismissLoading()
                showShortToast(getString("code_get_fail"))
                btnGetCode.setClickable(true)
            }

            override fun succeedOnResponse(code: Int, response: String) {
                try {
                    dismissLoading()
                    btnGetCode.setClickable(true)
                    if (code == 1) {
                        // The timer starts only when the server answers with code 1, so a refused
                        // request leaves the button in its normal state.
                        timer.start()
                    } else {
                        showShortToast(response)
                    }
                } catch (e: Exception) {
                    // Here an exception only prints the stack trace and shows no toast.
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.onFinish()
    }
}
