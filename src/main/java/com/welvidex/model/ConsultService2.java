/*
 * Holds one doctor's service offer. parseJson hands the same JSON object to a Doctor, then reads
 * three fees and the service text, and getFee picks a fee by service type code.
 */
package com.welvidex.model;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class ConsultService2 implements JsonModel {

    private double videoFee; //视频咨询费
    private double consultFee;
    private double scheduFee; //预约咨询费
    private Doctor doctor;
    private String serviceContent;

    public void parseJson(JSONObject jobjData) {
        doctor = new Doctor();

        // A failure while filling the doctor is printed and ignored, so the fees below are still
        // read.
        try {
            doctor.parseJson(jobjData);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        videoFee = jobjData.optDouble("videoFee");
        scheduFee = jobjData.optDouble("scheduFee");
        consultFee = jobjData.optDouble("consultFee");
        serviceContent = jobjData.optString("serviceContent");
    }

    /**
     * 0 selects videoFee, 1 selects consultFee, and any other value selects scheduFee. A fee whose
     * key is missing is NaN.
     */
    public double getFee(int serviceType) {
        return serviceType == 0 ? videoFee : serviceType == 1 ? consultFee : scheduFee;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public String getServiceContent() {
        return serviceContent;
    }

}
