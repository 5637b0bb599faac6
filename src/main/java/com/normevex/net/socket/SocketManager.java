/*
 * Keeps one OkSocket TCP connection to a configured host, logs in over it, runs the heartbeat, and
 * turns server frames into events posted through the main-thread Handler. Callers create the
 * shared instance with initManager, give address, port and login record to setAddress, then call
 * connect; when the connection succeeds, the listener starts a once-per-second timeout scan and
 * sends the login frame. Each request sent without the skip flag waits in messageQueue, keyed by
 * its send time, until a matching login reply removes it or the scan expires it after 8 seconds.
 * Incoming frames are split by the 15-byte header reader and routed by service and command id in
 * doPush. Reconnection is done here, not by the library: IO shutdown (unless the user logged out),
 * connection failure and login timeout each schedule connect after
 * BaseConstance.SOCKET_RECONN_DELAY.
 */
package com.normevex.net.socket;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.normevex.constant.BaseConstance;
import com.normevex.db.table.LoginTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.MessageManager;
import com.normevex.net.socket.entity.CtrolData;
import com.normevex.net.socket.entity.PulseData;
import com.normevex.net.socket.entity.PushMessage;
import com.normevex.net.socket.entity.SendData;
import com.normevex.net.socket.header.Header;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ui.base.X2Application;
import com.normevex.ui.bean.SocketBean;
import com.normevex.util.GsonUtil;
import com.normevex.util.Logger;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
	private Logger logger = Logger.getLogger(SocketManager.class);
	private String address;
	private int port;
	private LoginTable loginBean;
	/**
	 * Passed to setPulseFrequency in connect as the pulse interval in milliseconds; heartAllowLost
	 * goes to setPulseFeedLoseTimes, and each heartbeat reply handled in doPush calls feed() on
	 * the pulse manager.
	 */
	private long heartDelayTime = 15 * 1000;
	private int heartAllowLost = 1;
	/**
	 * Shared instance set by the first initManager call; getManager returns null until then.
	 */
	private static SocketManager mManager;
	//心跳包
	private IPulseSendable mPulseData;
	//OkSocket
	private IConnectionManager manager;
	/**
	 * Rebuilt on each connect and cleared by disConnect; sendMessage reads it only to log the host
	 * and port.
	 */
	private ConnectionInfo info;
	//发包超时队列
	private ArrayMap<Long, SendData> messageQueue;
	//发包超时定时器
	private Timer timer;
	/**
	 * Created on connection success and nulled together with timer in disConnect, because a
	 * cancelled Timer or an already scheduled TimerTask cannot be scheduled again.
	 */
	private TimerTask timerTask;

	//是否是用户手动退出
	private boolean isLogout = false;

	//监听器的主线程Handler
	private Handler mHandler;

	//自定义协议解析器
	IReaderProtocol reader = new IReaderProtocol() {

		/**
		 * 获取body的长度，这里返回的值需与协议类型对应
		 * @param headerBytes header bytes array length {@link #getHeaderLength()}
		 * @param byteOrder   byte order
		 * @return body length
		 */
		@Override
		public int getBodyLength(byte[] headerBytes, ByteOrder byteOrder) {
			// The header's length field counts header plus body, so the 15 header bytes are
			// subtracted; a header declaring 115 gives a 100-byte body.
			Header header = new Header().decode(headerBytes);
			return header.getLength() - 15;
		}

		/**
		 * 获取头部字节的长度，这里返回的值需与协议类型对应
		 * @return header length
		 */
		@Override
		public int getHeaderLength() {
			// Must match the 15 subtracted in getBodyLength; the library reads this many bytes
			// before it asks for the body length.
			return 15;
		}
	};
	//SocketAction自定义监听器
	private SocketActionAdapter socketAction = new SocketActionAdapter() {
		/**
		 * IO线程启动
		 * @param action socket action
		 */
		@Override
		public void onSocketIOThreadStart(String action) {
			super.onSocketIOThreadStart(action);
			logger.d("socket#IO Thread Created, Action[" + action + "]");
		}

		/**
		 * IO线程关闭，断开连接并在非手动退出时延迟重连
		 * @param action socket action
		 * @param e socket exception
		 */
		@Override
		public void onSocketIOThreadShutdown(String action, Exception e) {
			super.onSocketIOThreadShutdown(action, e);
			logger.e("socket#IO Thread Destory, Action[" + action + "]" + ",exception:" + e.getMessage());
			// Tears down the manager, timer and queue first, so the delayed connect() below sees
			// isConnect() false and opens a fresh connection.
			disConnect(new Exception("Socket IO Shutdown!"));
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					BusProvider.getInstance().post(new SocketEvent(12));
				}
			});
			// isLogout is set by logout and cleared again by a successful login reply or a
			// heartbeat reply.
			if (!isLogout) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						connect();
					}
				}, BaseConstance.SOCKET_RECONN_DELAY);
			}

		}

		/**
		 * 连接成功
		 * @param info 链接信息
		 * @param action socket action
		 */
		@Override
		public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
			logger.d("socket#socket open OK, IP[" + info.getIp() + "] Port[" + info.getPort() + "] Action[" + action + "]");
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					BusProvider.getInstance().post(new SocketEvent(0));
				}
			});
			// Created lazily here because disConnect nulls the queue, the timer and the task.
			if (messageQueue == null) {
				messageQueue = new ArrayMap<>();
			}
			if (timer == null) {
				timer = new Timer();
			}
			if (timerTask == null) {
				timerTask = new TimerTask() {
					@Override
					public void run() {
						validataOuttime();
					}
				};
			}
			// The first check runs at once, then every 1000 ms; validataOuttime runs on the
			// Timer's own thread, not the Handler's.
			timer.schedule(timerTask, 0, 1000);
			// Sends the record stored by setAddress; the queue exists by now, so the login frame
			// is tracked for timeout.
			login(loginBean);
		}

		/**
		 * 连接失败
		 * @param info 链接信息
		 * @param action socket action
		 * @param e socket exception
		 */
		@Override
		public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
			super.onSocketConnectionFailed(info, action, e);
			logger.e("socket#socket open error, Action[" + action + "] Exception:" + e.getMessage());
			// A null SendData selects the action-string branch of OutTime, which reconnects only
			// for the connection-failed action.
			OutTime(null, action);
		}

		/**
		 * 当前连接断开时会回调该方法
		 * @param info 链接信息
		 * @param action socket action
		 * @param e socket exception
		 */
		@Override
		public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
			super.onSocketDisconnection(info, action, e);
			logger.e("socket#socket finish Action[" + action + "],exception:" + e.getMessage());
			// Unlike IO shutdown, this path schedules no reconnect.
			disConnect(new Exception("on Socket disconnection!"));
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					BusProvider.getInstance().post(new SocketEvent(1));
				}
			});
		}

		/**
		 * 当数据流发送成功后回调该方法
		 * @param info 链接信息
		 * @param action socket action
		 * @param data 数据包
		 */
		@Override
		public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
			super.onSocketWriteResponse(info, action, data);
			SendData sendData = (SendData) data;
			logger.d("socket#send message, sendData[" + sendData.getData().length + "]");
		}

		/**
		 * 当接收到服务器发送的数据后回调该方法
		 * @param info 链接信息
		 * @param action socket action
		 * @param originalData 返回的数据包
		 */
		@Override
		public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData originalData) {
			super.onSocketReadResponse(info, action, originalData);
			// The body is decoded with the platform default charset, UTF-8 on Android.
			String str = new String(originalData.getBodyBytes());
			logger.d("socket#receive message, receiveSize[" + originalData.getHeadBytes().length + "] receiveData["
					+ str + "]");
			Header header = new Header().decode(originalData.getHeadBytes());
			try {
				// A JSON error while routing is printed and the frame is dropped; the connection
				// stays up.
				doPush(header, str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 当脉冲被发送后回调该方法
		 * @param info 链接信息
		 * @param data 心跳包数据
		 */
		@Override
		public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
			super.onPulseSend(info, data);
			PulseData pulseData = (PulseData) data;
			logger.d("socket#heart beat send");
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					BusProvider.getInstance().post(new SocketEvent(8));
				}
			});
		}
	};


	public SocketManager(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Only the first call's handler is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static SocketManager initManager(Handler handler) {
		if (mManager == null) {
			mManager = new SocketManager(handler);
		}
		return mManager;
	}

	public static SocketManager getManager() {
		return mManager;
	}


	/**
	 * 设置连接地址端口号
	 * @param address
	 * @param port
	 * @param loginBean
	 */
	public void setAddress(String address, int port, LoginTable loginBean) {
		// Values take effect on the next connect; logout passes nulls so that any pending
		// reconnect stops at the empty-address check.
		this.address = address;
		this.port = port;
		this.loginBean = loginBean;
	}

	/**
	 * 连接
	 */
	public void connect() {
		// With no address, a SocketEvent(12) is posted and no socket is opened.
		if (TextUtils.isEmpty(address)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					BusProvider.getInstance().post(new SocketEvent(12));
				}
			});
			return;
		}
		// Already connected: nothing to do, so extra reconnect posts do not open a second socket.
		if (isConnect()) {
			return;
		}
		if (info != null) {
			info = null;
		}
		if (manager != null) {
			manager = null;
		}
		info = new ConnectionInfo(this.address, port);
		manager = OkSocket.open(info);
		OkSocketOptions mOkOptions = manager.getOption();
		// The builder copies the library defaults, then replaces the reader, the pulse settings
		// and the reconnection manager.
		OkSocketOptions.Builder builder = new OkSocketOptions.Builder(mOkOptions);
		builder.setReaderProtocol(reader);
		builder.setPulseFrequency(heartDelayTime);//设置心跳间隔时间
		builder.setPulseFeedLoseTimes(heartAllowLost);//心跳允许丢失次数
		//关闭重连机制 改为自己管理
		builder.setReconnectionManager(new NoneReconnect());
		manager.option(builder.build());
		// The listener is registered before connect() so that the success or failure callback
		// reaches socketAction.
		manager.registerReceiver(socketAction);
		manager.connect();
		// Posted on the caller's thread, not through mHandler like the other events.
		BusProvider.getInstance().post(new SocketEvent(-1));
	}

	/**
	 * 断开连接
	 */
	public void disConnect(Exception e) {
		logger.e("socket#断开:" + e.getMessage());
		if (manager != null) {
			// Unregistering first keeps the disconnection callback from disconnect() below from
			// reaching socketAction, which would call this method again.
			manager.unRegisterReceiver(socketAction);
			if (manager.isConnect()) {
				manager.disconnect(e);
			}
			manager = null;
		}
		if (info != null) {
			info = null;
		}
		if (mPulseData != null) {
			mPulseData = null;
		}
		if (timer != null) {
			// Stops the timeout scan; fresh timer and task are built on the next connection
			// success.
			timer.cancel();
			timerTask = null;
			timer = null;
		}
		if (messageQueue != null) {
			// Pending requests are dropped without any timeout handling.
			messageQueue.clear();
			messageQueue = null;
		}

	}

	public boolean isConnect() {
		if (manager == null) {
			return false;
		}
		return manager.isConnect();
	}

	/**
	 * 监测当前链接是否可用
	 * @return
	 */
	public boolean isCanUse() {
		// The result is returned at once; when it is false, SocketEvent(11) is also posted to the
		// main thread.
		final boolean[] isCanUse = {false};
		if (manager == null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!isCanUse[0]) {
						BusProvider.getInstance().post(new SocketEvent(11));
					}
				}
			});
			return false;
		}
		isCanUse[0] = manager.isConnect();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isCanUse[0]) {
					BusProvider.getInstance().post(new SocketEvent(11));
				}
			}
		});
		return isCanUse[0];
	}

	/**
	 * Runs after a successful login reply; mPulseData is reused for every pulse until disConnect
	 * clears it.
	 */
	private void startPulse() {
		if (!isConnect()) {
			return;
		}
		if (mPulseData == null) {
			mPulseData = new PulseData();
		}
		if (manager == null) {
			return;
		}
		manager.getPulseManager().setPulseSendable(mPulseData).pulse();
		logger.d("socket#开启心跳");
	}

	/**
	 * Used by logout, before disConnect nulls the manager it needs.
	 */
	private void stopPulse() {
		if (manager == null) {
			return;
		}
		PulseManager pulseManager = manager.getPulseManager();
		if (pulseManager == null) {
			return;
		}
		pulseManager.dead();
		logger.d("socket#关闭心跳");
	}

	/**
	 * Returns null and sends nothing when no connection exists. With isSkip true the frame is not
	 * tracked for timeout, which is how acks are sent.
	 */
	public SendData sendMessage(boolean isSkip, int serverId, int commandId, String str) {
		if (manager == null) {
			return null;
		}
		SendData sendData = new SendData(serverId, commandId, str);
		if (messageQueue != null && !isSkip) {
			// Keyed by send time in milliseconds, so two sends in the same millisecond share a key
			// and only the later one stays tracked.
			messageQueue.put(System.currentTimeMillis(), sendData);
		}
		manager.send(sendData);
		// 消息体可能包含token，只记录长度
		logger.d("socket#发送消息 ConnectionInfo[" + info.getIp() + ":" + info.getPort() + "] SendMessage length:"
				+ (str == null ? 0 : str.length()));
		return sendData;
	}

	/**
	 * 登陆
	 * @param loginTable
	 */
	public SendData login(LoginTable loginTable) {
		// Without a token nothing is sent and null is returned. Service 1, command 1 is the pair
		// OutTime treats as a login when it times out.
		if (TextUtils.isEmpty(loginTable.token)) {
			return null;
		}
		JSONObject o = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			data.put("uid", loginTable.userId);
			data.put("machine_type", "1");
			data.put("machine_code", X2Application.getApp().UUID);
			data.put("machine_name", Build.BRAND + " " + Build.MODEL);
			o.put("token", loginTable.token);
			o.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		logger.d("socket#登录: ");
		return sendMessage(false, 1, 1, o.toString());
	}

	/**
	 * 客户端在线列表
	 * @param uid
	 */
	public SendData getClientList(String uid) {
		JSONObject o = new JSONObject();
		try {
			o.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		logger.d("socket#在线列表: ");
		// Service 3, command 3; the online list is parsed when a service 3, command 4 frame
		// arrives in doPush.
		return sendMessage(false, 3, 3, o.toString());
	}

	/**
	 * 踢人下线
	 * @param bean
	 */
	public SendData kitOutClient(SocketBean bean, boolean isKickAll) {
		JSONObject o = new JSONObject();
		try {
			o.put("uid", bean.uid);
			o.put("machine_code", bean.machine_code);
			// The type is "1" when isKickAll is true, otherwise "2"; the frame is sent as service
			// 3, command 5.
			o.put("type", isKickAll ? "1" : "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		logger.d("socket#踢人:");
		return sendMessage(false, 3, 5, o.toString());
	}

	/**
	 * 退出
	 */
	public void logout() {
		setAddress(null, 0, null);
		// Set before disConnect so the shutdown path schedules no reconnect; the cleared address
		// stops any reconnect already posted.
		isLogout = true;
		stopPulse();
		BusProvider.getInstance().post(new LoginEvent(-3));
		disConnect(new Exception("User Logout!"));
	}

	/**
	 * Routes by service id, then by command id; any pair not listed is ignored.
	 */
	private void doPush(Header head, String str) throws JSONException {
		SendData sendData;
		switch (head.getServiceId()) {
			case 1://用户应用服务
				switch (head.getCommandId()) {
					case 2://登陆
						// Removes the queued request with the reply's sequence number so the login
						// timeout does not fire; removal goes through the iterator so the loop
						// stays valid.
						for (Iterator<Long> it = messageQueue.keySet().iterator(); it.hasNext(); ) {
							Long aLong = it.next();
							sendData = messageQueue.get(aLong);
							if (head.getSeqnum() == sendData.getHead().getSeqnum()) {
								it.remove();
							}
						}
						JSONObject jsonObject = new JSONObject(str);
						int result = jsonObject.getInt("result");
						logger.d("socket#login receive:serverId=0x01"
								+ " commandId=0x02" + ",result:" + result);
						// Result 0 starts the heartbeat and reports success; any other result
						// except the one below disconnects without scheduling a reconnect.
						if (result == 0) {
							isLogout = false;
							startPulse();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									BusProvider.getInstance().post(new SocketEvent(2).setLoginResult(true));
								}
							});
						} else if (result == 600200) {
							// This result keeps the connection and posts a LoginEvent instead of a
							// SocketEvent.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									BusProvider.getInstance().post(new LoginEvent(100101));
								}
							});
						} else {
							disConnect(new Exception("Socket login failed！"));
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									BusProvider.getInstance().post(new SocketEvent(4).setLoginResult(false));
								}
							});
						}
						break;
					case 3://登出
					// Logout and heartbeat replies share this handling.
					case 4://心跳
						isLogout = false;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								BusProvider.getInstance().post(new SocketEvent(9));
							}
						});
						// Feeding resets the library's lost-pulse count so the connection is not
						// treated as dead.
						manager.getPulseManager().feed();
						logger.d("socket#heart beat receive: serverId=0x01 commandId=" + head.getCommandId());
						break;
				}
				break;
			case 2://推送服务
				switch (head.getCommandId()) {
					case 1://推送消息数信息
						PushMessage push = (PushMessage) GsonUtil.getInstance().Json2Bean(str, PushMessage.class);
						// Unparseable push bodies are dropped without an ack.
						if (push == null) {
							return;
						}
						logger.d("socket#Push receive:serverId=0x02 commandId=0x01,"
								+ "push type:" + push.getType() + ",function:" + push.getFunction() + ",data:" + push.getType_value());
						onPush(push);
						break;
					case 2:// 推送ACK
						break;
				}
				break;
			case 3://管控服务
				switch (head.getCommandId()) {
					case 2://管控指令
						CtrolData ctrolData = (CtrolData) GsonUtil.getInstance().Json2Bean(str, CtrolData.class);
						if (ctrolData == null) {
							return;
						}
						final CtrolData finalCtrolData = ctrolData;
						logger.d("socket#test control receive:serverId=0x03 commandId=0x02,"
								+ "result:" + ctrolData.getResult() + ",data:" + ctrolData.getData().getDeviceId());
						// A control frame with result 0 is only logged; other results post
						// SocketEvent(7) with the data.
						if (ctrolData.getResult() != 0) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									BusProvider.getInstance().post(new SocketEvent(7, finalCtrolData));
								}
							});
						}
						break;
					case 3://管控指令ACK
						break;
					case 4://在线列表
						logger.d("socket#test online machines receive:serverId=0x03 commandId=0x04,"
								+ "data:" + str);
						final List<SocketBean> list = new ArrayList<>();
						JSONArray jsonArray = new JSONArray(str);
						JSONObject o;
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element must carry all five string fields; a missing one throws
							// JSONException, so nothing is posted for the frame.
							o = (JSONObject) jsonArray.get(i);
							SocketBean socketBean = new SocketBean(o.getString("uid"),
									o.getString("machine_type"),
									o.getString("machine_code"),
									o.getString("machine_name"),
									o.getString("time"));
							list.add(socketBean);
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								BusProvider.getInstance().post(new SocketEvent(10).setSocketList(list));
							}
						});
						break;
					case 5:
						break;
				}
				break;
		}


	}

	/**
	 * Message handling and the event run on the main thread, while the ack is sent at once from
	 * the calling thread.
	 */
	private void onPush(final PushMessage pushMessage) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				MessageManager.getInstance().push(pushMessage); //推送消息处理
				BusProvider.getInstance().post(new SocketEvent(7, pushMessage));
			}
		});
		doAck(pushMessage);
	}

	/**
	 * 推送服务ACK
	 * @param pushMessage
	 */
	private void doAck(PushMessage pushMessage) {
		// With no stored login, no ack is sent.
		LoginTable loginTable = LoginManager.getManager().readLoginInfo();
		if (loginTable == null) {
			return;
		}
		JSONObject o = new JSONObject();
		try {
			o.put("result", 0);
			o.put("token", loginTable.token);
			o.put("type", pushMessage.getType());
			o.put("function", pushMessage.getFunction());
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.d("socket#doPushAck");
		// Service 2, command 2, sent with skip set so the ack is never tracked for timeout.
		sendMessage(true, 2, 2, o.toString());
	}

	private void validataOuttime() {
		try {
			long nowTime = System.currentTimeMillis();
			if (messageQueue != null) {
				for (Iterator<Long> it = messageQueue.keySet().iterator(); it.hasNext(); ) {
					Long aLong = it.next();
					// Expires entries 8000 ms or older: one sent at t=1000 is removed by the first
					// scan at or after t=9000.
					if (nowTime - aLong >= 8000) {
						SendData sendData = messageQueue.get(aLong);
						it.remove();
						OutTime(sendData, null);
					}
				}
			}
		} catch (Exception ignored) {

		}
	}

	private void OutTime(SendData sendData, String action) {
		if (sendData != null) {
			// Only a timed-out login (service 1, command 1) disconnects, posts SocketEvent(3) and
			// reconnects after the delay; other expired requests are just removed from the queue.
			if (sendData.getHead().getServiceId() == 1
					&& sendData.getHead().getCommandId() == 1) {
				disConnect(new Exception("Socket login timeout!"));
				logger.d("socket#login timeout");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						BusProvider.getInstance().post(new SocketEvent(3));
					}
				});
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						connect();
					}
				}, BaseConstance.SOCKET_RECONN_DELAY);
			}
		} else {
			// Compared with the library's action name for a failed connection; other actions do
			// nothing.
			if ("action_connection_failed".equals(action)) {
				disConnect(new Exception("Socket connect failed!"));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						BusProvider.getInstance().post(new SocketEvent(1));
					}
				});
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						connect();
					}
				}, BaseConstance.SOCKET_RECONN_DELAY);
			}
		}
	}

	/**
	 * Feeds a given header and body straight into doPush as if they had been read from the socket.
	 */
	public void testReceiveData(Header header, String dataStr) {
		try {
			doPush(header, dataStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does what a heartbeat reply does: feeds the pulse manager and posts SocketEvent(9).
	 */
	public void testFeed() {
		if (manager != null) {
			manager.getPulseManager().feed();
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				BusProvider.getInstance().post(new SocketEvent(9));
			}
		});
	}
}
