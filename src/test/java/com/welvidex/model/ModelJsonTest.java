package com.welvidex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import com.welvidex.client.upload.ChatMessage;
import com.welvidex.client.upload.ConsultInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelJsonTest {

    @Test
    public void eachReaderAndWriterNameReachesTheModelsOwn() throws Exception {
        // the delivery info answer is read with parseJson, DrugOrder declares fromJson
        DrugOrder delivery = new DrugOrder();
        delivery.parseJson(new JSONObject("{\"storeId\":7,\"drogStoreName\":\"仁和药房\",\"payType\":1}"));
        assertEquals(7, delivery.getStoreId());
        assertEquals("仁和药房", delivery.getStoreName());

        // Drug declares parseJson, a fromJson call reaches it
        Drug drug = new Drug();
        drug.fromJson(new JSONObject("{\"drugId\":3,\"drugName\":\"阿莫西林\"}"));
        assertEquals("阿莫西林", drug.getDrugName());

        // order comments are written with toJson
        Evaluation comment = new Evaluation();
        comment.setOrderDetailId(11L);
        comment.setGrade(4.0);
        comment.setEvaluation("好");
        comment.setPicList(Arrays.asList("a.jpg"));
        JSONObject written = new JSONObject();
        comment.toJson(written);
        assertEquals(11, written.getLong("orderDetailId"));
        assertEquals("a.jpg", written.getJSONArray("picList").getString(0));
    }

    @Test
    public void orderRequestCarriesItsDrugsAndTheDetailAnswerIsRead() throws Exception {
        OrderInfo order = new OrderInfo();
        order.setReceiver("张三");
        order.setReceiveAddr("遵义市红花岗区");
        order.setCustPhone("13800000000");
        order.setStoreId(5);
        order.setPayMethod(1);
        OrderDrug drug = new OrderDrug();
        drug.setDrugId(3);
        drug.setDrugNum(2);
        order.getDrugs().add(drug);
        JSONObject request = new JSONObject();
        order.toJson(request);
        assertEquals("张三", request.getString("receiver"));
        assertEquals(5, request.getLong("storeId"));
        assertEquals(1, request.getInt("payMethod"));
        assertEquals(2, request.getJSONArray("drugs").getJSONObject(0).getInt("drugNum"));

        OrderInfo detail = new OrderInfo();
        detail.fromJson(new JSONObject(request.toString())
                .put("orderId", 9).put("orderStatus", 3).put("refundStatus", 4).put("storeName", "仁和药房"));
        assertEquals(9, detail.getOrderId());
        assertEquals("已发货", detail.getOrderStatusText());
        assertEquals("货到付款", detail.getPayMethodText());
        assertEquals(4, detail.getRefundStatus());
        assertEquals(3, detail.getDrugs().get(0).getDrugId());
        assertEquals("张三", detail.getReceiver());
    }

    @Test
    public void consultQuestionComesBackAsSentAndServerMessagesAreFinished() throws Exception {
        ConsultInfo question = new ConsultInfo();
        question.setPatientName("李四");
        question.setPatientSex(1);
        question.setPatientAge(30);
        question.setDiseaseName("高血压");
        question.setQuestion("头晕");
        question.setDocAccount("doc1");
        JSONObject sent = new JSONObject();
        question.toJson(sent);
        ConsultInfo stored = new ConsultInfo();
        stored.fromJson(sent.put("imgs", new JSONArray().put("http://127.0.0.1/1.jpg")).put("status", 1));
        assertEquals("李四", stored.getPatientName());
        assertEquals(1, stored.getGender());
        assertEquals(30, stored.getAge());
        assertEquals("高血压", stored.getRemark());
        assertEquals("头晕", stored.getDescription());
        assertEquals("doc1", stored.getDocAccount());
        assertEquals(1, stored.getPictures().size());
        assertEquals(1, stored.getStatus());

        ChatMessage local = new ChatMessage();
        assertFalse(local.isFinished());
        ChatMessage received = new ChatMessage();
        received.fromJson(new JSONObject("{\"msgId\":12,\"busiId\":4,\"msgType\":0,\"content\":\"你好\",\"isRecall\":1}"));
        assertTrue(received.isFinished());
        assertTrue(received.isRecalled());
        assertEquals(12, received.getMsgId());
        assertEquals(ChatMessage.STATE_IDLE, received.getSendState());
    }
}
