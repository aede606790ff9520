/*
 * Compound-interest calculator screen: from an annual rate in percent, a number of compounding
 * periods per year and a number of years, it finds either the principal that grows to a given
 * final value or the final value a given principal grows to. Tapping one of two selector rows sets
 * calcMode, and updateModeViews turns the field being solved for into a disabled result field and
 * the other into an input. calculate reads all five fields, checks the ones the current mode needs
 * and hands them to computeResult. computeResult builds the growth factor (1 +
 * rate/100/n)^(n*years) and writes the answer into the result field.
 */
package com.lantania.bdt.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.lantania.bdt.R
import com.lantania.bdt.util.ToastUtil
import java.math.BigDecimal
import java.math.RoundingMode

class CalculatorActivity : BaseActicity() {

    private lateinit var edtPrincipal: EditText  // 输入本金

    private lateinit var edtAnnualRate: EditText//--年化收益率

    private lateinit var edtAnnualRateCount: EditText// 存储年复利数

    private lateinit var edtDepositYears: EditText//--存储年限

    private lateinit var edtFinalValue: EditText// 期末价值

    /**
     * Tappable row that switches to principal mode (calcMode 0); selectFView does the same for
     * final-value mode.
     */
    private lateinit var  selectPView: View

    private lateinit var  selectFView: View

    /**
     * Selection images for the two modes; updateModeViews swaps their drawables so only the
     * current mode shows the chosen icon.
     */
    private lateinit var  ivSelectP: ImageView

    private lateinit var  ivSelectF: ImageView

    /**
     * 当前模式
     * 0-计算本金
     * 1-计算期末价值
     */
    private var calcMode = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_calculator
    }

    override fun initData() {

    }

    /**
     * The mode selectors get their click listeners in initView, so nothing is bound here.
     */
    override fun bindListeners() {

    }

    override fun initView() {
        edtPrincipal=  findViewById(R.id.edt_1)
        edtAnnualRate=  findViewById(R.id.edt_2)
        edtAnnualRateCount=  findViewById(R.id.edt_3)
        edtDepositYears=  findViewById(R.id.edt_4)
        edtFinalValue=  findViewById(R.id.edt_5)

         selectPView=findViewById(R.id.ll_select_p)
         // Tapping the mode already selected does nothing; switching to principal mode clears and
         // locks the principal field through updateModeViews, while the final value field keeps
         // its text as input.
         selectPView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when(calcMode){
                    0->{
                        //不做操作
                    }
                    1->{
                        calcMode = 0
                        updateModeViews(calcMode)
                    }
                }
            }
        })
         selectFView=findViewById(R.id.ll_select_f)
         // Only a switch away from mode 0 changes anything, and the principal field then keeps any
         // earlier result so it can be edited as input.
         selectFView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when(calcMode){
                    0->{
                        calcMode = 1
                        updateModeViews(calcMode)
                    }
                    1->{
                        //不做操作
                    }
                }
            }
        })
         ivSelectP=findViewById(R.id.iv_select_calc_p)
         ivSelectF=findViewById(R.id.iv_select_calc_f)
        // The image views are looked up before this call because updateModeViews uses them and
        // they are lateinit; this sets up the initial mode-0 layout.
        updateModeViews(calcMode)
    }

    /**
     * 方法描述：计算
     */
    private fun computeResult(calcMode:Int,principal: BigDecimal?,
                              annualRate:BigDecimal, annualRateCount:BigDecimal,
                             depositYears:BigDecimal,finalValue: BigDecimal?):Unit{
        // The rate is scaled to five decimals so the division by 100 keeps precision; input with
        // more than five decimals is rounded half-even.
        var scaleAnnualRate= annualRate.setScale(5, RoundingMode.HALF_EVEN)
        // divide(divisor, roundingMode) keeps the dividend's scale, so every step here stays at
        // five decimals: a 5 percent rate becomes 0.05000.
        val annualRateRatio= scaleAnnualRate.divide(BigDecimal.valueOf(100),RoundingMode.HALF_EVEN)
        // Per-period rate; with 12 periods a year, 0.05000 / 12 = 0.0041666… rounds to 0.00417 at
        // this scale.
        val annualRateRatioForOne=annualRateRatio.divide(annualRateCount,RoundingMode.HALF_EVEN)
        // Total compounding periods, e.g. 10 years × 12 = 120; a fractional product is passed on
        // to Math.pow as it is.
        val depositCount=depositYears.multiply(annualRateCount)
        val numerator=annualRateRatioForOne.add(BigDecimal.valueOf(1)).toDouble()
        // Growth factor in double, e.g. 1.00417^120 is about 1.648; a large enough exponent
        // overflows to positive infinity, which both branches below detect through its string
        // form.
        var baseNumberWithExponent=Math.pow(numerator,depositCount.toDouble())
        when(calcMode){
            0->{
                var principalValue:BigDecimal?=null
                var str:String="0"
                // When the factor overflows, the principal is shown as 0.
                if(baseNumberWithExponent.toString()=="Infinity"){
                    str="0"
                }else{
                    if(finalValue!=null){
                        // The final value is fixed to two decimals first because the division
                        // below keeps the dividend's scale, giving a principal in cents, e.g.
                        // 1647.70 / 1.6477 is about 1000.00; the factor goes through toString so
                        // BigDecimal gets the short decimal form Double prints rather than the
                        // full binary expansion.
                        val finalValue2= finalValue?.setScale(2, RoundingMode.HALF_UP)
                        if(finalValue2!=null){
                            //保留两位小数
                            principalValue = finalValue2?.divide(BigDecimal(baseNumberWithExponent.toString()), RoundingMode.HALF_EVEN)
                        }
                    }
                    // calculate only reaches mode 0 with a non-null final value, so principalValue
                    // has been set by this point.
                    str=principalValue.toString()
                }
                edtPrincipal.setText(str)
            }
            1->{
                var finalValue:BigDecimal?=null
                var str="Infinity"
                // On overflow the final value is shown as the text Infinity instead of a number.
                if(baseNumberWithExponent.toString()=="Infinity"){
                    str="Infinity"
                }else{
                    if(principal!=null){
                        // Product of the principal and the factor, rounded half-up to cents next,
                        // e.g. 1000 × 1.6477 gives about 1647.70.
                        finalValue = principal?.multiply(BigDecimal(baseNumberWithExponent.toString()))
                        if(finalValue!=null) {
                            //保留两位小数四舍五入
                            finalValue = finalValue?.setScale(2, RoundingMode.HALF_UP)
                        }
                    }
                    str=finalValue.toString()
                }
                edtFinalValue.setText(str)
            }
        }
    }

    /**
     * A field that is empty, not a number or equal to zero stops the run with a toast; only the
     * input for the current mode is required (final value in mode 0, principal in mode 1). The
     * locked result field is read but not used by the branch that runs. The View parameter is not
     * used.
     */
    fun calculate(view: View){
        val edtPrincipalValue=getDecimalValue(edtPrincipal)
        val edtAnnualRateValue=getDecimalValue(edtAnnualRate)
        val edtAnnualRateCountValue=getDecimalValue(edtAnnualRateCount)
        val edtDepositYearsValue=getDecimalValue(edtDepositYears)
        // This local shadows the edtFinalValue field for the rest of the method; computeResult
        // still writes to the field.
        val edtFinalValue=getDecimalValue(edtFinalValue)
        // compareTo is used rather than equals so that 0, 0.0 and 0.00 all count as zero, since
        // BigDecimal.equals also compares scale.
        if(edtAnnualRateValue==null || edtAnnualRateValue.compareTo(BigDecimal.valueOf(0))==0){
            ToastUtil.Toast(this,"年利率请输入正数")
            return
        }
        if(edtAnnualRateCountValue==null || edtAnnualRateCountValue.compareTo(BigDecimal.valueOf(0))==0){
            ToastUtil.Toast(this,"年复利次数请输入正整数")
            return
        }
        if(edtDepositYearsValue==null || edtDepositYearsValue.compareTo(BigDecimal.valueOf(0))==0){
            ToastUtil.Toast(this,"存储年限请输入正数")
            return
        }
        if(calcMode==1){
            if(edtPrincipalValue==null || edtPrincipalValue.compareTo(BigDecimal.valueOf(0))==0){
                ToastUtil.Toast(this,"存入本金请输入正数")
                return
            }
        }
        if(calcMode==0){
            if(edtFinalValue==null || edtFinalValue.compareTo(BigDecimal.valueOf(0))==0){
                ToastUtil.Toast(this,"复利终值请输入正数")
                return
            }
        }
        // The checks above have already returned for a null rate, count or years, so these !!
        // assertions do not throw.
        computeResult(calcMode,edtPrincipalValue,edtAnnualRateValue!!,
        edtAnnualRateCountValue!!,edtDepositYearsValue!!,edtFinalValue)
    }

    /**
     * The field being solved for becomes a read-only result field: disabled, cleared, hinted as
     * the result and drawn at 14sp with text_color06 hints, while the input field is enabled at
     * 12sp with text_color08 hints. Only the result field's text is cleared; the input keeps its
     * value.
     */
    private fun updateModeViews(calcMode:Int):Unit{
        var hintTextColor:Int;

        when(calcMode){
            0->{
                ivSelectP.setImageResource(R.mipmap.icon_login_choice)
                ivSelectF.setImageResource(R.mipmap.icon_login_no_choice)
                edtPrincipal.isEnabled=(false)
                edtPrincipal.setText("")
                edtPrincipal.setHint("最终计算结果")
                edtPrincipal.textSize=(14F)
                hintTextColor= resources.getColor(R.color.text_color06)
                edtPrincipal.setHintTextColor(hintTextColor)
                edtFinalValue.isEnabled=(true)
                edtFinalValue.hint="请输入复利终值"
                edtFinalValue.textSize=(12F)
                hintTextColor= resources.getColor(R.color.text_color08)
                edtFinalValue.setHintTextColor(hintTextColor)
            }
            1->{
                ivSelectP.setImageResource(R.mipmap.icon_login_no_choice)
                ivSelectF.setImageResource(R.mipmap.icon_login_choice)
                edtPrincipal.isEnabled=(true)
                edtPrincipal.hint="请输入本金"
                edtPrincipal.textSize=(12F)
                hintTextColor= resources.getColor(R.color.text_color08)
                edtPrincipal.setHintTextColor(hintTextColor)
                edtFinalValue.isEnabled=(false)
                edtFinalValue.setText("")
                edtFinalValue.setHint("最终计算结果")
                edtFinalValue.textSize=(14F)
                hintTextColor= resources.getColor(R.color.text_color06)
                edtFinalValue.setHintTextColor(hintTextColor)
            }
        }
    }

    /**
     * 输入框的数值, 为空或不是数字时为 null
     */
    private fun getDecimalValue(editText: EditText): BigDecimal? {
        // Surrounding spaces are trimmed before parsing, so " 1.5 " reads as 1.5.
        return editText.text.toString().trim().toBigDecimalOrNull()
    }
}
