/*
 * Shows a local PDF file page by page and, when opened for a training item, reports the learner's
 * progress to the server before closing. onCreate reads the launch extras, loads the file through
 * init and display, and builds the API client. onPageChanged keeps the current page and page
 * count, and the back button and back key use them to pick a status. For a training item, a
 * confirm dialog leads either to postData, which sends the status and closes on the reply, or
 * straight to closing with result code 10.
 */
package com.telvator.welearning.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.welearning.R;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.Utils;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class PdfShowActivity extends  AppCompatActivity implements OnPageChangeListener {

    @Bind(R.id.pdftoolbar)
    Toolbar toolbar;

    @OnClick(R.id.btn_back)
    void click(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                // A training item not yet marked done gets a status from the reading position: 2
                // when pageNumber equals allPageN and is not 1, otherwise 1. Example: pageNumber 5
                // of 5 gives 2, 3 of 5 gives 1, and pageNumber 1 gives 1 even when allPageN is
                // also 1.
                if(fromflag==1 && status!=2)
                {
                    if(allPageN==pageNumber && pageNumber!=1)
                        status=2;
                    else status=1;
                    doclick();
                }
                else {
                    // Either not a training item or already done, so close at once, reporting
                    // status "1".
                    Intent intent = new Intent();
                    intent.putExtra("status", "1");
                    PdfShowActivity.this.setResult(10, intent);
                    PdfShowActivity.this.finish();
                }
                break;
        }
    }


    @Bind(R.id.btn_back) ImageView btn_back;
    @Bind(R.id.pdftitle)  TextView pdftitle;

    String filename ="";
    /**
     * Current page and page count, set by onPageChanged; both start at 1 until the viewer reports
     * a page.
     */
    int pageNumber=1;
    String filepath="";
    int allPageN=1;
    /**
     * Starts from the "Learnstatus" extra for training items, is recomputed on back, and is forced
     * to 2 before postData sends it.
     */
    int status=0;
    private Button mButton;
    private WebView mWebView;
    /**
     * userid stays 0, no member, unless the account manager holds a user.
     */
    int userid = 0;
    int trainId = 0;
    /**
     * Set to 1 by the "ifromflag" extra for a training item; only then are trainId and status read
     * and progress reported.
     */
    int fromflag =0;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private AccountManager mAccountManager;
    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_pdf);
        ButterKnife.bind(this);
        toolbar=  (Toolbar)findViewById(R.id.pdftoolbar);
        toolbar.setTitle("");

        if(getIntent()!=null){
            fromflag= getIntent().getExtras().getInt("ifromflag");
            if(fromflag==1) {
                trainId = getIntent().getExtras().getInt("TrainId");
                status = getIntent().getExtras().getInt("Learnstatus");
            }
            filepath=getIntent().getExtras().getString("filepath");
            filename=getIntent().getExtras().getString("fileName");
        }
        if("".equals(filename))
            finish();
        pdftitle.setText(filename);
        init();

        // The account manager supplies both userid and the REST adapter, and mGlobalApi built from
        // it is what postData calls.
        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        if(mAccountManager.getUser()!=null)
            userid=mAccountManager.getUser().id;
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);
    }

    PDFView pdfView;

    private void init(){

        pdfView = (PDFView)findViewById(R.id.pdfView);
        // false leaves pageNumber untouched, so the first load opens at its initial value of 1.
        display(filepath,false);
    }


    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        allPageN=pageCount;
        // Example: filename "a.pdf" on page 3 of 10 gives the title "a.pdf 3 / 10".
        setTitle(String.format("%s %s / %s", filename, page, pageCount));
    }

    /**
     * Opens the file at the given path at pageNumber and registers this activity for page changes;
     * passing true first resets both counters to 1.
     */
    private void display(String  assetFileName, boolean jumpToFirstPage) {
        if (jumpToFirstPage) pageNumber = 1;
        if(jumpToFirstPage) allPageN= 1;
        setTitle(filename);
        File file = new File(assetFileName);
        pdfView.fromFile(file)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .load();
    }

    @Override
    public void onBackPressed() {
        // Same decision as the back button in click, so the back key also goes through the
        // completion prompt.
        if(fromflag==1 && status!=2)
        {
            if(allPageN==pageNumber && pageNumber!=1)
                status=2;
            else status=1;
            doclick();
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("status", "1");
            PdfShowActivity.this.setResult(10, intent);
            PdfShowActivity.this.finish();
        }
    }

    private void postData()
    {
        // The cancelable dialog is dismissed from onCompleted, onError and doOnUnsubscribe, so
        // cancelling the request in onDestroy also closes it.
        final ProgressDialog dialog = ProgressDialog.show(PdfShowActivity.this,null,"载入中",true);
        dialog.show();
        dialog.setCancelable(true);

        // Sends trainId, userid and status on an IO thread and handles the reply on the main
        // thread, where the toasts and finish run.
        Subscription subscription = mGlobalApi.postUserLearnTrain(trainId,userid,status,"")
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<UserCheckinActivity>() {
                    @Override public void call(UserCheckinActivity wrap) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override public void call() {
                        dialog.dismiss();
                    }
                })
                .subscribe(new Observer<UserCheckinActivity>() {
                    @Override public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override public void onError(Throwable e) {
                        dialog.dismiss();
                        Timber.e(e, "quick register fail");
                        // A Retrofit error shows a network-problem message, extended with the HTTP
                        // code and reason when a response came back, e.g. ", code: 500, reason:
                        // ..."; any other error shows a save-failure message with its text.
                        if (e instanceof RetrofitError) {
                            RetrofitError  err = (RetrofitError)e;
                            String info = "网络出问题了，请稍候再试！";
                            Response rep =   err.getResponse();
                            if(rep!=null)
                            {
                                int code       = rep.getStatus();
                                String message = rep.getReason();
                                info = String.format("%s, code: %d, reason: %s", info, code, message);
                            }
                            Toast.makeText(PdfShowActivity.this, info, Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(PdfShowActivity.this, String.format("保存失败 %s", e.getMessage()), Toast.LENGTH_SHORT).show();
                        // After any error the screen closes, reporting status "1".
                        Intent intent = new Intent();
                        intent.putExtra("status", "1");
                        PdfShowActivity.this.setResult(10, intent);
                        PdfShowActivity.this.finish();
                    }

                    @Override public void onNext(UserCheckinActivity wrap) {
                        // A non-null reply's message is shown; only success closes the screen with
                        // status "2", otherwise onCompleted dismisses the dialog and the reader
                        // stays open.
                        if (wrap != null) {
                            Utils.ToastMessage(PdfShowActivity.this, wrap.message);
                            if (wrap.success==true) {
                                Intent intent = new Intent();
                                intent.putExtra("status", "2");
                                PdfShowActivity.this.setResult(10, intent);
                                PdfShowActivity.this.finish();
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
    /**
     * Asks whether the learner has finished; aproc and bproc supply what the two buttons do.
     */
    public void doclick()
    {
        DialogHandler appdialog=new DialogHandler();
        appdialog.Confirm(PdfShowActivity.this
                ,"确认","是否学完?"
                ,"否","是"
                ,aproc()
                ,bproc()
        );
    }

    /**
     * Posts status 2 regardless of the value the back handler just computed.
     */
    public Runnable aproc()
    {
        return ( new Runnable() {
            public void run() {
                status=2;
                postData();
            }
        }
        );
    }

    /**
     * Closes without posting, reporting status "1".
     */
    public Runnable bproc()
    {
        return ( new Runnable() {
            public void run() {

                Intent intent = new Intent();
                intent.putExtra("status", "1");
                PdfShowActivity.this.setResult(10, intent);
                PdfShowActivity.this.finish();
            }
        }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a postData request still in flight; once unsubscribed, the composite
        // unsubscribes anything added later at once.
        mSubscriptions.unsubscribe();
    }
}
