package com.normevex.manager;

import android.text.TextUtils;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.SwitchModeTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.switch_mode_get_res;
import com.normevex.net.http.bean.result.vrv_node_get_res;
import com.normevex.net.http.bean.result.vrv_nodes_get_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each public method checks for a stored login, enqueues one request and reports its progress on
 * the bus as DeviceEvent codes, one for started, one for succeeded and one for failed. Nothing is
 * returned to the caller.
 */
public class DeviceManager extends BaseManager {

  private Logger logger = Logger.getLogger(DeviceManager.class);

  public void getDeviceVrvNodeList(final String deviceId) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    // With no stored login or an empty login userId, the method returns silently: no request is
    // made and no event is posted.
    if (login == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    // Only page 1 is requested, with a page size of 70, so a device with more nodes gets just the
    // first 70 here.
    Call<vrv_nodes_get_res> call =
        RequestManager.get().DeviceInterface().getDeviceVrvNodes(user.userId, user.inAreaId,
            deviceId, 1, 70);
    call.enqueue(
        new Callback<vrv_nodes_get_res>(getMethodName(new String[]{user.userId, user.inAreaId, deviceId}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#获取VRV设备下子节点列表 请求 deviceId " + deviceId);
            // Event 56 marks the list request as started. Success is 58/9058 and failure is 57.
            BusProvider.getInstance().post(new DeviceEvent(56));
          }

          @Override
          public void onResponse(Call<vrv_nodes_get_res> call, Response<vrv_nodes_get_res> response) {
            super.onResponse(call, response);
            if(response == null){
              // A null response or body posts HomeEvent 9800 instead of the device failure event
              // 57. Listeners for this request therefore see no device-level failure in that case.
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#获取VRV设备下子节点列表 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                // A code-0 reply with no data or no records returns with no event at all, so
                // listeners waiting after event 56 get neither 58 nor 57.
                if(response.body().data == null)return;
                if(response.body().data.records == null)return;
                logger.e("设备#获取VRV设备下子节点列表 size:" + response.body().data.records.size());
                // AQ 类节点与其他节点分开
                vrv_nodes_get_res.NodeList nodesp = response.body().data;
                vrv_nodes_get_res.NodeList nodes = new vrv_nodes_get_res.NodeList();
                vrv_nodes_get_res.NodeList nodes_aq = new vrv_nodes_get_res.NodeList();
                // Both lists get the same paging fields as the server page, so total and pages
                // still describe the whole result, not the count in each list. For example, a page
                // with total 10 split into 3 AQ and 7 other nodes reports total 10 in both.
                nodes.current = nodesp.current;
                nodes_aq.current = nodesp.current;
                nodes.pages = nodesp.pages;
                nodes_aq.pages = nodesp.pages;
                nodes.searchCount = nodesp.searchCount;
                nodes_aq.searchCount = nodesp.searchCount;
                nodes.size = nodesp.size;
                nodes_aq.size = nodesp.size;
                nodes.total = nodesp.total;
                nodes_aq.total = nodesp.total;
                nodes.records = new ArrayList<VrvNodeTable>();
                nodes_aq.records = new ArrayList<VrvNodeTable>();
                for(int i=0;i<nodesp.records.size();i++){
                  VrvNodeTable node = nodesp.records.get(i);
                  // Nodes whose deviceCategory is exactly "AQ" go to nodes_aq and all others go to
                  // nodes. A null category lands in nodes, because the constant is on the left of
                  // equals().
                  if("AQ".equals(node.deviceCategory)){
                    nodes_aq.records.add(node);
                  }else{
                    nodes.records.add(node);
                  }
                }
                // Two events are always posted together on success: 58 with the non-AQ nodes and
                // 9058 with the AQ nodes. Either list may be empty, but neither is null.
                BusProvider.getInstance().post(
                    new DeviceEvent(58).setVrvNodeListPage(nodes));
                // 同时发出 AQ 类节点的消息
                BusProvider.getInstance().post(
                    new DeviceEvent(9058).setVrvNodeListPage(nodes_aq));
                return;
              } else if(response.body().code == 300102){
                vrv_nodes_get_res.NodeList nodesp = new vrv_nodes_get_res.NodeList();
                nodesp.records = new ArrayList<VrvNodeTable>();
                BusProvider.getInstance().post(
                    new DeviceEvent(58).setVrvNodeListPage(nodesp));
                BusProvider.getInstance().post(
                    new DeviceEvent(9058).setVrvNodeListPage(nodesp));
                return;
              }
            }
            logger.e("设备#获取VRV设备下子节点列表 失败:" + response.message());
            // On HTTP success with a non-zero business code, the toast shows "code:message" from
            // the body. Otherwise it shows the HTTP status message.
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(57));
          }

          @Override
          public void onFailure(Call<vrv_nodes_get_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#获取VRV设备下子节点列表 错误：" + throwable.getMessage());
            // A throwable whose message is exactly "Canceled" is treated as a cancelled call. It
            // is logged only, with no toast and no failure event, so a cancelled request never
            // looks like a failure to listeners.
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(57));
          }
        }
    );
  }
  public void getDeviceVrvNodeInfo(final String vrvId) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    Call<vrv_node_get_res> call =
        RequestManager.get().DeviceInterface().getDeviceVrvNodeInfo(user.userId, user.inAreaId,
            vrvId);
    call.enqueue(
        new Callback<vrv_node_get_res>(getMethodName(new String[]{user.userId, user.inAreaId, vrvId}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#获取VRV设备下子节点详情 请求 vrvId " + vrvId);
            // Event 59 marks the detail request as started. Success is 61 with the node and
            // failure is 60.
            BusProvider.getInstance().post(new DeviceEvent(59));
          }

          @Override
          public void onResponse(Call<vrv_node_get_res> call, Response<vrv_node_get_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#获取VRV设备下子节点详情 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                // Event 61 is posted with whatever data holds, including null, as long as code is
                // 0.
                logger.e("设备#获取VRV设备下子节点详情 size:" + response.body().data);
                BusProvider.getInstance().post(new DeviceEvent(61).setVrvNode(response.body().data));
                return;
              }
            }
            logger.e("设备#获取VRV设备下子节点详情 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(60));
          }

          @Override
          public void onFailure(Call<vrv_node_get_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#获取VRV设备下子节点详情 错误： " + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(60));
          }
        }
    );
  }
  public void bindDeviceVrvNode(final VrvNodeTable vrvNode) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    Call<data_object_res> call =
        RequestManager.get().DeviceInterface().bindVrvNodes(user.userId, user.inAreaId, vrvNode);
    call.enqueue(
        new Callback<data_object_res>(getMethodName(new String[]{user.userId, user.inAreaId, vrvNode.toString()}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#设置VRV设备机器号 请求 machineNos: " + vrvNode.machineNos.toString());
            // Event 62 marks the bind as started. Success is 64 and failure is 63.
            BusProvider.getInstance().post(new DeviceEvent(62));
          }

          @Override
          public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#设置VRV设备机器号 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                BusProvider.getInstance().post(new DeviceEvent(64));
                return;
              }
            }
            logger.e("设备#设置VRV设备机器号 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(63));
          }

          @Override
          public void onFailure(Call<data_object_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#设置VRV设备机器号 错误：" + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(63));
          }
        }
    );
  }
  public void changeDeviceVrvNode(final VrvNodeTable vrvNode) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    Call<data_object_res> call =
        RequestManager.get().DeviceInterface().changeVrvNodes(user.userId, user.inAreaId, vrvNode.vrvId, vrvNode);
    call.enqueue(
        new Callback<data_object_res>(getMethodName(new String[]{user.userId, user.inAreaId, vrvNode.vrvId, vrvNode.toString()}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#修改VRV节点信息 请求");
            // Event 96 marks the change as started. Success is 98 and failure is 97.
            BusProvider.getInstance().post(new DeviceEvent(96));
          }

          @Override
          public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#修改VRV节点信息 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                // The success event carries the vrvId of the node that was sent, so listeners can
                // tell which node changed.
                BusProvider.getInstance().post(new DeviceEvent(98).setDeviceId(vrvNode.vrvId));
                return;
              }
            }
            logger.e("设备#修改VRV节点信息 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(97));
          }

          @Override
          public void onFailure(Call<data_object_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#修改VRV节点信息 错误：" + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(97));
          }
        }
    );
  }
  public void getSwitchDevices(final String deviceId, final int smartDeviceType) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    Call<switch_mode_get_res> call =
        RequestManager.get().DeviceInterface().getSwitchDevices(user.userId, user.inAreaId, deviceId, smartDeviceType);
    call.enqueue(
        new Callback<switch_mode_get_res>(getMethodName(new String[]{user.userId, user.inAreaId, deviceId, "" + smartDeviceType}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#获取随意贴信息 请求 deviceId " + deviceId);
            // Event 41 marks the switch lookup as started. Success is 43 and failure is 42.
            BusProvider.getInstance().post(new DeviceEvent(41));
          }

          @Override
          public void onResponse(Call<switch_mode_get_res> call, Response<switch_mode_get_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#获取随意贴信息 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                // decodeData runs before modeTable is read, so the posted table comes from the
                // decoded data.
                response.body().decodeData(response.body().data);
                BusProvider.getInstance().post(new DeviceEvent(43).setSwitchMode(response.body().modeTable));
                return;
              }
            }
            logger.e("设备#获取随意贴信息 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(42));
          }

          @Override
          public void onFailure(Call<switch_mode_get_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#获取随意贴信息 错误：" + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(42));
          }
        }
    );
  }
  public void bindSwitchDevices(final SwitchModeTable switchMode) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    Call<data_object_res> call =
        RequestManager.get().DeviceInterface().bindSwitchDevices(user.userId, user.inAreaId, switchMode);
    call.enqueue(
        new Callback<data_object_res>(getMethodName(new String[]{user.userId, user.inAreaId, switchMode.toString()}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#绑定随意贴 请求 deviceId " + switchMode.deviceId);
            // Event 44 marks the switch bind as started. Success is 46 and failure is 45.
            BusProvider.getInstance().post(new DeviceEvent(44));
          }

          @Override
          public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#绑定随意贴 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                BusProvider.getInstance().post(new DeviceEvent(46));
                return;
              }
            }
            logger.e("设备#绑定随意贴 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(45));
          }

          @Override
          public void onFailure(Call<data_object_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#绑定随意贴 错误：" + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(45));
          }
        }
    );
  }
}
