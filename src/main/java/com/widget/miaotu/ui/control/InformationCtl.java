/*
 * Client calls to the content service for information detail, image set, home push detail and the
 * paged list, plus a weather lookup against a separately configured endpoint. Each content call
 * serializes its request model into a UTF-8 JSON body and posts it through BaseCtl. It reads the
 * reply as an ErrorMdel envelope and, when the error number is 0, converts the envelope content
 * into the target model for the listener. Envelope errors, unparseable replies and HTTP failures
 * reach listener.onFailure with the envelope or null. The paged list also caches its first page in
 * SystemParams, which getDBInformationList reads back.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.HomeInfoModel;
import com.widget.miaotu.model.InfoDetailModel;
import com.widget.miaotu.model.InfoImageModel;
import com.widget.miaotu.model.Information;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ConfigHelper;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class InformationCtl extends BaseCtl {
    /**
     * volatile lets the double-checked lock in getInstance(Context) publish a fully built instance
     * to other threads.
     */
    private static volatile InformationCtl instance = null;
    private static Object lockSys = new Object();
    /**
     * The SystemParams key under which saveData keeps the raw JSON content of page 0 of the list.
     */
    public String DBInformationListKEY = "informationList";

    public InformationCtl(Context applicationContext) {
        super(applicationContext);
    }

    @Deprecated
    public static InformationCtl getInstance(Context contextApp) {
        // Double-checked locking: only the first call creates the controller and keeps its
        // Context; Contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (lockSys) {
                if (instance == null)
                    instance = new InformationCtl(contextApp);
            }
        }
        return instance;
    }

    public static InformationCtl getInstance() {
        // Returns null, after logging, if getInstance(Context) has not run yet, so callers must
        // handle a null result.
        if (instance == null) {
            YLog.E(TAG, "获取InformationCtl 失败 请初始化...");
        }
        return instance;
    }

    /**
     * 详情 精简
     */
    public void selectInformationAndSimple(InformationModel entity, final ResponseObjectListener listener) {
        String url = ipContent + "openModel/selectInformationDetailedByInfoId"; // 请求路径
        HttpEntity entityStr = null;
        try {
            entityStr = new StringEntity(JSONHelper.objToJson(entity), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This overload forces api_version 1 for the request.
        excutePost(url, entityStr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    // The reply is first read as a generic envelope; its content is then turned
                    // back into JSON and parsed into the detail model.
                    ErrorMdel error = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        // Error number 0 means success; any other value passes the envelope itself
                        // to onFailure, so callers can read its error fields.
                        if (error.getErrorNo() == 0) {
                            InfoDetailModel userLogin = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), InfoDetailModel.class);
                            if (userLogin != null) {
                                listener.onSuccess(userLogin);
                            } else {
                                // Content that cannot be parsed into the model is reported as a
                                // failure, carrying the envelope.
                                listener.onFailure(error);
                            }
                        } else {
                            listener.onFailure(error);
                        }
                    } else {
                        // A reply that does not parse as an envelope reaches onFailure as null.
                        listener.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "请求失败：" + new String(bytes));
                    // Failure bodies are parsed with strToObject; with no body the listener gets
                    // null.
                    ErrorMdel error = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(error);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 资讯 详情（富文本）
     */
    public void selectInfoContent(InformationModel entity, final ResponseObjectListener listener) {
        String url = ipContent + "Information/selectInfomationById"; // 请求路径
        HttpEntity entityStr = null;
        try {
            entityStr = new StringEntity(JSONHelper.objToJson(entity), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        excutePost(url, entityStr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            // Same envelope handling as the detail call above, but the content
                            // becomes an InformationModel holding the rich-text detail.
                            InformationModel userLogin = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), InformationModel.class);
                            if (userLogin != null) {
                                listener.onSuccess(userLogin);
                            } else {
                                listener.onFailure(error);
                            }
                        } else {
                            listener.onFailure(error);
                        }
                    } else {
                        listener.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "请求失败：" + new String(bytes));
                    ErrorMdel error = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(error);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 详情 精简 集图
     */
    public void selectInfoImageContent(InformationModel entity, final ResponseObjectListener listener) {
        String url = ipContent + "openModel/selectInfoImagesCollectListById"; // 请求路径
        HttpEntity entityStr = null;
        try {
            entityStr = new StringEntity(JSONHelper.objToJson(entity), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        excutePost(url, entityStr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            // Here the content is parsed as an InfoImageModel for the image-set
                            // view.
                            InfoImageModel userLogin = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), InfoImageModel.class);
                            if (userLogin != null) {
                                listener.onSuccess(userLogin);
                            } else {
                                listener.onFailure(error);
                            }
                        } else {
                            listener.onFailure(error);
                        }
                    } else {
                        listener.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "请求失败：" + new String(bytes));
                    ErrorMdel error = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(error);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 详情 首页 推送信息
     */
    public void selectInfoContentFromHome(InformationModel entity, final ResponseObjectListener listener) {
        String url = ipContent + "openModel/selectInfoDetailByInfoId"; // 请求路径
        HttpEntity entityStr = null;
        try {
            entityStr = new StringEntity(JSONHelper.objToJson(entity), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        excutePost(url, entityStr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            // Here the content is parsed as a HomeInfoModel for the home push
                            // detail.
                            HomeInfoModel userLogin = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), HomeInfoModel.class);
                            if (userLogin != null) {
                                listener.onSuccess(userLogin);
                            } else {
                                listener.onFailure(error);
                            }
                        } else {
                            listener.onFailure(error);
                        }
                    } else {
                        listener.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "请求失败：" + new String(bytes));
                    ErrorMdel error = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(error);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 分页  Information 资讯列表
     */
    public void selectInformationList(final ListModel listModel, final ResponseObjectListener<Information> listener) {

        String url = ipContent + "Information/selectInfomationList"; // 请求路径
        HttpEntity entityStr = null;
        try {
            entityStr = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passing true sets api_version 2 for this request only, because excutePost resets the
        // field after building the headers.
        excutePost(url, true, entityStr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("资讯列表 ListModel" + listModel.toString());
                        YLog.E("资讯列表" + error.toString());
                        if (error.getErrorNo() == 0) {
                            // Extra check: content that is null, or renders as an empty string,
                            // counts as a failure even with error number 0.
                            if (error.getContent() != null && ValidateHelper.isNotEmptyString(error
                                    .getContent().toString())) {
                                Information userLogin = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), Information.class);
                                if (userLogin != null) {
                                    // The cache is written before onSuccess, so a listener that
                                    // calls getDBInformationList sees this reply when it is page
                                    // 0.
                                    saveData(listModel, error);
                                    listener.onSuccess(userLogin);
                                } else {
                                    listener.onFailure(error);
                                }
                            } else {
                                listener.onFailure(error);
                            }
                        } else {
                            listener.onFailure(error);
                        }
                    } else {
                        // error is null in this branch, so the listener receives null, as in the
                        // other methods.
                        listener.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("selectInformationList--onFailure" , new String(bytes));
                    ErrorMdel error = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(error);
                } else {
                    listener.onFailure(null);
                }
            }
        });

    }

    private void saveData(ListModel listModel, ErrorMdel error) {
        // Only page 0 is stored, so loading later pages never overwrites the cached first page,
        // while each fresh page 0 replaces the previous one.
        if (listModel.getPage() == 0) {
            SystemParams.getInstance().setString(DBInformationListKEY, JSONHelper.objToJson(error.getContent()));
        }
    }

    public ArrayList<InformationModel> getDBInformationList() {
        ArrayList<InformationModel> informationModels = null;

        String allpro = SystemParams.getInstance().getString(DBInformationListKEY);
        if (ValidateHelper.isNotEmptyString(allpro)) {
            // Returns null when nothing is cached; otherwise the cached string is parsed as an
            // Information wrapper and only its list is returned.
            informationModels = JSONHelper.jsonToObject(allpro, Information.class).getInformationList();
        }
        return informationModels;
    }

    /**
     * 获取天气详情
     */
    public void getWeatherDetail(final String weatherCityId, final ResponseObjectListener<WeatherDetailModel> listener) {
        // Built from its own configuration key rather than ipContent; the date parameter is
        // today's date from getWeatherTime.
        String url = ConfigHelper.get("IP_WEATHER") + "?app_key=APP_KEY_PLACEHOLDER&citykey="+weatherCityId+"&date="+getWeatherTime(); // 请求路径

        HttpEntity entityStr = null;
        try {
            entityStr = new StringEntity(JSONHelper.objToJson(""), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        YLog.D(BaseCtl.TAG, "get:" + url);
        AsyncHttpClient ahc = new AsyncHttpClient();
        // Sent through its own client without getHeaders, so no authorization, version or app_key
        // headers go with it.
        ahc.get(applicationContext, url, (RequestParams) null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                YLog.E("天气详情:   "+new String(bytes));
                // The body is parsed directly as WeatherDetailModel with no envelope, and the
                // result is passed on even if parsing returns null.
                WeatherDetailModel weatherDetailModel = JSONHelper.jsonToObject(new String(bytes), WeatherDetailModel.class);
                listener.onSuccess(weatherDetailModel);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("天气详情:   "+new String(bytes));
                }
                // Every HTTP failure reaches the listener as null, whatever the body contains.
                listener.onFailure(null);
            }
        });

    }

    private String getWeatherTime() {
        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from 0, hence the +1; month and day are zero-padded to two digits,
        // so month index 2 and day 5 produce the year followed by 0305.
        String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
        String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        String time = year + month + day;
        return time;
    }

}
