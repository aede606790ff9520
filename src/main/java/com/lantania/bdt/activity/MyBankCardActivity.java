/*
 * Runs the bank-card screen as six fragments stacked in one container. showFragment hides five of
 * them, shows one, sets the title and starts any reload the target needs. The first screen is the
 * card summary when a card number is saved, and the blank form otherwise. Showing the summary
 * fetches the card; when that fetch fails or returns no data, a pay-password check with an empty
 * code follows, and its success switches to the form. Fragment listeners wired in initView call
 * the request methods, whose success callbacks move to the next fragment, and both back paths
 * share one routing by visible fragment.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantania.bdt.R;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.fragment.BankCardFormFragment;
import com.lantania.bdt.fragment.BankListFragment;
import com.lantania.bdt.fragment.BindBankCardFragment;
import com.lantania.bdt.fragment.PasswordInputFragment;
import com.lantania.bdt.fragment.UserCenterFragment;
import com.lantania.bdt.fragment.VerifyCodeFragment;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.BindBankCardRequest;
import com.lantania.bdt.request.ChangeBindBankCardRequest;
import com.lantania.bdt.request.ChangeCardRequest;
import com.lantania.bdt.request.CheckPassRequest;
import com.lantania.bdt.request.MyCardRequest;
import com.lantania.bdt.result.ResultChangeCard;
import com.lantania.bdt.result.ResultGoToBank;
import com.lantania.bdt.result.ResultMyBankCard;
import com.lantania.bdt.result.ResultMyBankInfo;
import com.lantania.bdt.result.ResultResetBindCard;
import com.lantania.bdt.result.ResultValidPayPass;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.widget.BDTTitleView;

public class MyBankCardActivity extends BaseActicity {
    /**
     * Intent extra key read in initView; a true value makes the later pay-password setup screen
     * receive false for FROM_BANK_CARD_EXTRA.
     */
    public static String fromMyAssets = "FROMMYASSETS";
    private boolean isFromAssets;

    private BDTTitleView titleView;
    private BankCardFormFragment fillInfoFragment;
    private BindBankCardFragment resetBindFragment;
    private UserCenterFragment bankCardInfoFragment;
    private VerifyCodeFragment phoneVerifyFragment;
    private BankListFragment selectBankFragment;
    private PasswordInputFragment cardListFragment;

    private ResultGoToBank.GoToBank goToBank;
    /**
     * Holds the data string from a successful change-card response; it is set just before the
     * password check that follows.
     */
    private String bindToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    protected void initData() {

    }

    /**
     * Sends the verification code with the saved phone number; on success it keeps the returned
     * token and chains into validPayPass(true, ""), so the reset form opens only if that check
     * also succeeds.
     */
    private void requestChangeCard(String verCode) {
        showLoading("努力加载中...");
        ChangeCardRequest request = new ChangeCardRequest();
        request.mobile = UserPrefs.getUserPhone();
        request.verCode = verCode;
        HttpRequests.sendRequest(request, ResultChangeCard.class, new HttpTask.Callback<ResultChangeCard>() {
            @Override
            public void OnFailed(ResultChangeCard resultObject) {
                dismissLoading();
                ToastUtil.Toast(MyBankCardActivity.this, resultObject.msg);
            }

            @Override
            public void OnSuccess(ResultChangeCard resultObject) {
                bindToken = resultObject.data;
                // Loading is not dismissed here because validPayPass shows it again and its own
                // callbacks dismiss it.
                validPayPass(true, "");
            }
        });
    }

    /**
     * Fetches the bound card and fills the summary fragment's name, number, type and logo views;
     * it runs each time the summary is shown. A failure or a null data field falls through to
     * validPayPass(false, ""), whose success opens the blank bind form instead.
     */
    private void loadBankCardInfo() {
        showLoading("努力加载中...");
        HttpRequests.sendRequest(new MyCardRequest(), ResultMyBankInfo.class, new HttpTask.Callback<ResultMyBankInfo>() {
            @Override
            public void OnFailed(ResultMyBankInfo resultObject) {
                // The spinner from this request stays up until validPayPass's callbacks dismiss
                // it.
                validPayPass(false, "");
                ToastUtil.Toast(MyBankCardActivity.this, resultObject.msg);

            }

            @Override
            public void OnSuccess(ResultMyBankInfo resultObject) {
                if (resultObject.data != null) {
                    dismissLoading();
                    bankCardInfoFragment.nameView.setText(resultObject.data.bankName);
                    bankCardInfoFragment.summaryView.setText(resultObject.data.cardNo);
                    bankCardInfoFragment.detailView.setText(resultObject.data.cardType);
                    // The logo is looked up from bankCode, not bankName.
                    bankCardInfoFragment.avatarView.setImageDrawable(CommonUtil.getBankLogo(MyBankCardActivity.this, resultObject.data.bankCode));
                } else {
                    validPayPass(false, "");
                }
            }
        });
    }

    /**
     * Checks the form fields in a fixed order and stops at the first failure with a toast, so only
     * one message shows per submit; the request is sent only when every check passes.
     */
    private void submitBindCard(String name, String idCard, String mobileID, String bankCard, String bankMobile) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.Toast(this,"请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.Toast(this,"请输入持卡人身份证号");
            return;
        }
        if (!IdcardUtils.validateCard(idCard)) {
            ToastUtil.Toast(this,"请输入正确的持卡人身份证号");
            return;
        }
        if (TextUtils.isEmpty(bankCard)) {
            ToastUtil.Toast(this,"请输入银行卡号");
            return;
        }
        // Length must be 16 to 19 characters inclusive: a 15-digit number is rejected, a 19-digit
        // one passes.
        if (bankCard.length() < 16 || bankCard.length() > 19) {
            ToastUtil.Toast(this,"请输入正确的银行卡号");
            return;
        }
        if (TextUtils.isEmpty(bankMobile)) {
            ToastUtil.Toast(this,"请输入银行卡预留手机号");
            return;
        }
        if (!CommonUtil.isphoneNumber(bankMobile)) {
            ToastUtil.Toast(this,"手机号格式不正确");
            return;
        }

        showLoading("努力加载中...");
        BindBankCardRequest request = new BindBankCardRequest();

        request.name = name;
        request.idNo = idCard;
        request.mobile = bankMobile;
        request.bankCard = bankCard;

        HttpRequests.sendRequest(request, ResultMyBankCard.class, new HttpTask.Callback<ResultMyBankCard>() {
            @Override
            public void OnFailed(ResultMyBankCard resultObject) {
                dismissLoading();
                ToastUtil.Toast(MyBankCardActivity.this,resultObject.msg);
            }

            @Override
            public void OnSuccess(ResultMyBankCard resultObject) {
                dismissLoading();
                // With no pay password yet the user is sent to set one; request code 1234 makes
                // onActivityResult return to the card summary whatever the result.
                if (!UserPrefs.isPasswordSet()) {
                    Intent i = new Intent(MyBankCardActivity.this, SetPayPassActivity.class);
                    // The extra is the inverse of isFromAssets: opened from assets gives false,
                    // any other entry gives true.
                    if (isFromAssets) {
                        i.putExtra(SetPayPassActivity.FROM_BANK_CARD_EXTRA, false);
                    } else {
                        i.putExtra(SetPayPassActivity.FROM_BANK_CARD_EXTRA, true);
                    }
                    startActivityForResult(i, 1234);
                } else {
                    // Showing the summary also reloads the card from the server.
                    showFragment(bankCardInfoFragment);
                }
            }
        });
    }

    /**
     * Same checks and messages as submitBindCard, but the request also carries the record id and
     * bindKey supplied by the reset form.
     */
    private void resetBindCard(String name, String idCard, String bankCard, String bankMobile, String dtoId, String bindKey) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.Toast(this,"请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.Toast(this,"请输入持卡人身份证号");
            return;
        }
        if (!IdcardUtils.validateCard(idCard)) {
            ToastUtil.Toast(this,"请输入正确的持卡人身份证号");
            return;
        }
        if (TextUtils.isEmpty(bankCard)) {
            ToastUtil.Toast(this,"请输入银行卡号");
            return;
        }
        if (bankCard.length() < 16 || bankCard.length() > 19) {
            ToastUtil.Toast(this,"请输入正确的银行卡号");
            return;
        }
        if (TextUtils.isEmpty(bankMobile)) {
            ToastUtil.Toast(this,"请输入银行卡预留手机号");
            return;
        }
        if (!CommonUtil.isphoneNumber(bankMobile)) {
            ToastUtil.Toast(this,"手机号格式不正确");
            return;
        }

        showLoading("努力加载中...");
        ChangeBindBankCardRequest request = new ChangeBindBankCardRequest();

        request.name = name;
        request.idNo = idCard;
        request.mobile = bankMobile;
        request.bankCard = bankCard;
        request.id = dtoId;
        request.bindKey = bindKey;

        HttpRequests.sendRequest(request, ResultResetBindCard.class, new HttpTask.Callback<ResultResetBindCard>() {
            @Override
            public void OnFailed(ResultResetBindCard resultObject) {
                dismissLoading();
                ToastUtil.Toast(MyBankCardActivity.this, resultObject.msg);
            }

            @Override
            public void OnSuccess(ResultResetBindCard resultObject) {
                dismissLoading();
                // Inputs are cleared before leaving so the form is empty the next time it opens.
                resetBindFragment.clearInputs();
                showFragment(bankCardInfoFragment);
            }
        });
    }

    /**
     * Checks the pay password sent as tradeCode, an empty string from the card-load and
     * change-card paths. On success, true opens the reset form and hands it the response data as
     * its channel, while false opens the blank bind form. On failure only a toast appears and the
     * current fragment stays.
     */
    private void validPayPass(final Boolean showResetBind, String payPas) {
        showLoading("努力加载中...");
        CheckPassRequest request = new CheckPassRequest();
        request.tradeCode = payPas;

        HttpRequests.sendRequest(request, ResultValidPayPass.class, new HttpTask.Callback<ResultValidPayPass>() {
            @Override
            public void OnFailed(ResultValidPayPass resultObject) {
                dismissLoading();
                showResetBind.booleanValue();
                ToastUtil.Toast(MyBankCardActivity.this,resultObject.msg);
            }

            @Override
            public void OnSuccess(ResultValidPayPass resultObject) {
                dismissLoading();
                if (showResetBind) {
                    showFragment(resetBindFragment);
                    resetBindFragment.setChannel(resultObject.data);
                } else {
                    showFragment(fillInfoFragment);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Defaults to false when the extra is absent.
        isFromAssets = getIntent().getBooleanExtra(fromMyAssets, false);
        titleView = findViewById(R.id.title_view);
        // The right title button opens the support chat page in WebViewActivity.
        titleView.setOnClickTitleRightView(new BDTTitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(MyBankCardActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://support.example/webim/im.html?configId=YOUR_CONFIG_ID");
                startActivity(intent);

            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments restored with a rebuilt screen are removed, so the six below are the only ones.
        for (Fragment restored : fm.getFragments()) {
            ft.remove(restored);
        }

        fillInfoFragment = new BankCardFormFragment();
        resetBindFragment = new BindBankCardFragment();
        bankCardInfoFragment = new UserCenterFragment();
        phoneVerifyFragment = new VerifyCodeFragment();
        selectBankFragment = new BankListFragment();
        cardListFragment = new PasswordInputFragment();


        // All six are added in one transaction; the showFragment call below commits a second
        // transaction that the manager runs after this one, so its hide and show act on fragments
        // already added.
        ft.add(R.id.fragment_container, fillInfoFragment);
        ft.add(R.id.fragment_container, cardListFragment);
        ft.add(R.id.fragment_container, resetBindFragment);

        ft.add(R.id.fragment_container, bankCardInfoFragment);
        ft.add(R.id.fragment_container, phoneVerifyFragment);
        ft.add(R.id.fragment_container, selectBankFragment);

        ft.commit();

        // A saved card number picks the summary as the first screen, otherwise the bind form.
        if (!TextUtils.isEmpty(UserPrefs.getCardNo())) {
            showFragment(bankCardInfoFragment);
        } else {
            showFragment(fillInfoFragment);

        }
        // The password entered here goes to validPayPass with true, so a correct password leads to
        // the reset form.
        cardListFragment.setPasswordSubmitListener(new PasswordInputFragment.PasswordSubmitListener() {
            @Override
            public void onPasswordSubmitted(String password) {
                validPayPass(true, password);
            }
        });

        fillInfoFragment.setSubmitListener(new BankCardFormFragment.OnSubmitListener() {
            @Override
            public void onSubmit(String name, String idCard, String mobileID, String bankCard, String bankMobile) {
                submitBindCard(name, idCard, mobileID, bankCard, bankMobile);
            }

        });
        fillInfoFragment.setBankInfoListener(new BankCardFormFragment.OnBankInfoListener() {
        });
        fillInfoFragment.setFormListener(new BankCardFormFragment.OnFormEventListener() {
        });
        resetBindFragment.setBindListener(new BindBankCardFragment.BindListener() {
            @Override
            public void onBind(String name, String idCard, String mobileID, String bankCard, String bankMobile, String dtoId, String bindKey) {
                resetBindCard(name, idCard, bankCard, bankMobile, dtoId, bindKey);
            }
        });
        resetBindFragment.setCancelListener(new BindBankCardFragment.CancelListener() {
        });
        resetBindFragment.setCloseListener(new BindBankCardFragment.CloseListener() {
        });
        // The summary's menu action opens the password input, the first step toward rebinding.
        bankCardInfoFragment.setMenuClickListener(new UserCenterFragment.MenuClickListener() {
            @Override
            public void onMenuClicked() {
                showFragment(cardListFragment);
            }
        });
        phoneVerifyFragment.setResendListener(new VerifyCodeFragment.ResendListener() {
            @Override
            public void onResendClicked() {
            }
        });
        // A confirmed code starts requestChangeCard.
        phoneVerifyFragment.setCodeConfirmListener(new VerifyCodeFragment.CodeConfirmListener() {
            @Override
            public void onCodeConfirmed(String verCode) {
                requestChangeCard(verCode);
            }
        });
        // The chosen bank code goes to the reset form when a card number is saved and to the bind
        // form otherwise, matching the back routing from the bank list.
        selectBankFragment.setBankSelectListener(new BankListFragment.BankSelectListener() {
            @Override
            public void onBankSelected(ResultGoToBank.GoToBank.Bank bank) {
                if (!TextUtils.isEmpty(UserPrefs.getCardNo())) {
                    showFragment(resetBindFragment);
                    resetBindFragment.bankCode = bank.bankCode;
                } else {
                    showFragment(fillInfoFragment);
                    fillInfoFragment.bankCode = bank.bankCode;
                }
            }
        });
    }


    @Override
    protected void bindListeners() {
        // Title back uses the same chain as onBackPressed; because showFragment leaves one
        // fragment visible, the first non-hidden check decides. The summary and bind form close
        // the page, the others return to the summary, and the bank list returns to whichever form
        // the saved card number selects.
        titleView.setOnClickBackView(new BDTTitleView.BackClickListener() {
            @Override
            public void onBackClick() {
                if (!phoneVerifyFragment.isHidden()) {
                    showFragment(bankCardInfoFragment);
                } else if (!bankCardInfoFragment.isHidden()) {
                    finishPage();
                } else if (!fillInfoFragment.isHidden()) {
                    finishPage();
                } else if (!resetBindFragment.isHidden()) {
                    // Inputs are cleared so a half-filled reset form is not kept for the next
                    // visit.
                    resetBindFragment.clearInputs();
                    showFragment(bankCardInfoFragment);
                } else if (!cardListFragment.isHidden()) {
                    showFragment(bankCardInfoFragment);
                } else if (!selectBankFragment.isHidden()) {
                    if (!TextUtils.isEmpty(UserPrefs.getCardNo())) {
                        showFragment(resetBindFragment);
                    } else {
                        showFragment(fillInfoFragment);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used when pay-password setup is started after binding; the
        // result code is ignored and the summary is shown, which reloads the card.
        if (requestCode == 1234) {
            showFragment(bankCardInfoFragment);
        }
    }

    /**
     * super is not called, so the system back key closes the activity only from the summary or the
     * bind form; every other fragment is routed as in the title back handler.
     */
    @Override
    public void onBackPressed() {
        if (!phoneVerifyFragment.isHidden()) {
            showFragment(bankCardInfoFragment);
        } else if (!bankCardInfoFragment.isHidden()) {
            finishPage();
        } else if (!fillInfoFragment.isHidden()) {
            finishPage();
        } else if (!resetBindFragment.isHidden()) {
            resetBindFragment.clearInputs();
            showFragment(bankCardInfoFragment);
        } else if (!cardListFragment.isHidden()) {
            showFragment(bankCardInfoFragment);
        } else if (!selectBankFragment.isHidden()) {
            if (!TextUtils.isEmpty(UserPrefs.getCardNo())) {
                showFragment(resetBindFragment);
            } else {
                showFragment(fillInfoFragment);
            }
        }
    }

    /**
     * Shared exit used by both back handlers.
     */
    public void finishPage() {
        finish();
    }

    /**
     * Hides the other five fragments and shows the given one in one animated transaction, then
     * sets the title and refreshes the target. The forms reload bank info, the summary refetches
     * the card, and the code and password inputs are emptied. A fragment outside the six commits a
     * transaction with no hide or show.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Animations must be set before the hide and show calls, since they apply only to
        // operations added after them.
        ft.setCustomAnimations(R.anim.fade_in_push,R.anim.fade_out_push);
        if (fragment == fillInfoFragment) {
            ft.hide(resetBindFragment);
            ft.hide(cardListFragment);
            ft.hide(bankCardInfoFragment);
            ft.hide(phoneVerifyFragment);
            ft.hide(selectBankFragment);
            ft.show(fillInfoFragment);
            fillInfoFragment.loadBankInfo();
            titleView.setTitleText("填写银行卡信息");
        } else if (fragment == resetBindFragment) {
            ft.hide(fillInfoFragment);
            ft.hide(cardListFragment);
            ft.hide(bankCardInfoFragment);
            ft.hide(phoneVerifyFragment);
            ft.hide(selectBankFragment);
            ft.show(resetBindFragment);
            resetBindFragment.loadBankInfo();
            titleView.setTitleText("填写银行卡信息");
        } else if (fragment == bankCardInfoFragment) {
            ft.hide(fillInfoFragment);
            ft.hide(resetBindFragment);
            ft.hide(cardListFragment);
            ft.hide(phoneVerifyFragment);
            ft.hide(selectBankFragment);
            ft.show(bankCardInfoFragment);
            titleView.setTitleText("我的银行卡");
            // Called on every switch to the summary, so each return from another fragment sends a
            // new card request.
            loadBankCardInfo();
        } else if (fragment == phoneVerifyFragment) {
            ft.hide(fillInfoFragment);
            ft.hide(resetBindFragment);
            ft.hide(cardListFragment);
            ft.hide(selectBankFragment);
            ft.hide(bankCardInfoFragment);

            ft.show(phoneVerifyFragment);
            // Clears any code left from an earlier visit.
            phoneVerifyFragment.codeInput.setText("");
            titleView.setTitleText("手机验证");
        } else if (fragment == selectBankFragment) {
            ft.hide(fillInfoFragment);
            ft.hide(resetBindFragment);
            ft.hide(bankCardInfoFragment);
            ft.hide(phoneVerifyFragment);
            ft.hide(phoneVerifyFragment);
            ft.hide(cardListFragment);
            ft.show(selectBankFragment);
            // This branch shows only the bank list fragment. goToBank is never assigned here, so
            // null is passed.
            selectBankFragment.updateBankData(goToBank);
            titleView.setTitleText("选择开户行");

        } else if (fragment == cardListFragment) {
            // The password step keeps the summary's title.
            titleView.setTitleText("我的银行卡");
            ft.hide(fillInfoFragment);
            ft.hide(resetBindFragment);
            ft.hide(bankCardInfoFragment);
            ft.hide(phoneVerifyFragment);
            ft.hide(selectBankFragment);
            ft.show(cardListFragment);
            // Empties the password field each time it is shown.
            cardListFragment.passwordInput.setText("");
        }
        ft.commit();
    }
}
