// Stands in for the app backend's action map: which operation each client action runs on which collection of the data file.
package localserver;

/**
 * One row per action: "key op collection options"; ops drugs (the found records' drug lines, priced) and page (the
 * found records as an HTML page) besides those LocalServer names. The key is "service!action" (AppServiceClient), "consult/cmd"
 * (TxtConsultClient) or "msgPush/action" (MessageClient). Options: own (records of the signed-in account),
 * self (the signed-in user record), auth (needs a signed-in user), key=p1,p2 (match on these params),
 * map=param:field (rename params), like=param:field (substring filter), id=field (id assigned on create),
 * ret=field[,field] (what create/update answer), set=field:value (fixed values written), by=type:field,...
 * (update the field the "type" param names with "value"), cur=field (cursor paging, "count"/"rows" records
 * below it), field=f (answer one field), def=v (answer when nothing matches), nul (answer no result when
 * nothing matches), total=field (sum of price x drugNum over the record's lists, a price not sent taken from the drug
 * catalogue and kept on the line), +name=collection (multi: list "name", beside the fields of the row's collection's
 * first record), dev=field,... (get, self: a device session is answered these fields of the first record),
 * uniq=field (create refuses with -31 when an own record
 * has the same value), copy=coll:field (create takes the fields of that collection's record with the same value
 * that it lacks; update takes them all), has=field (only records holding it), only=field:value (only records with
 * that value), all=param:value (that value of the param matches every record), desc=field (list: highest first),
 * asc (cursor page: oldest first), join=coll:param:field (the param's record in that collection gives the field
 * as a param), now=field (the current time written), no=field (a number from the time and the id), fee=type:field,...
 * (create: orderPrice is the record's field the "type" param names), slot=coll:idField:hourField (create: startTime and
 * endTime of that hour on the day ("time") of that collection's record with this id), link=field:page (create: the
 * page's address with the new id), none=field:coll:f:v (create: true when the account owns no record of coll with
 * f=v), title=field (page), day=type:value
 * as=t:field,... (list one record per day of measureTime/createTime, newest first: each record's value under the
 * field its type names, the other fields 0), with=name:collection:field (get: that collection's records with the
 * same field value, as list "name"), onto=coll:field:f,... (create: that collection's record whose id is the new
 * record's field takes the new record's values of these fields), track=dataType:type:title:f,... (create: a health
 * track entry ("feed") of the new record: dataId its id, this dataType, filter type and title, content its values of
 * these fields (not 0) joined by "/", its createTime, and as "time" in millis), alias=to:from,... (get: the answer
 * also holds the field from under the name to), nest=name (get: the answer is the record under that name),
 * above=coll:field (create: the new id also above that collection's field, one id space), gather=field:prefix
 * (create: the params prefix1, prefix2, ... also as the list field), msg=coll:idField:type (create: also a message of
 * that msgType in coll for the new record, busiId its id, sendTime its createTime), else=coll:field (update: no
 * record has the key, then the own record of coll whose field holds it).
 */
class Routes {
    static final String[] TABLE = {
        // accounts and sessions
        "app!checkUserAccount exists user",
        "app!userReg register user",
        "app!changePassWordByCode resetpwd user",
        "app!mobileRegAndLogin devlogin terminal",
        "app!userLogin login user",
        "app!logout logout -",
        "app!sendCheckCode sendcode -",
        "appTwo!getUserInfo2 get user self",
        "appRooti!getAssignUserInfo get user key=account",
        "appRooti!getAssignUserInfoByFlegId get user key=flegId",
        "appTwo!submitUserInfo update user self by=1:sex,2:birthday,3:height,4:weight,5:nickName,6:userName,7:avatar,8:userName,9:bloodType,10:married,11:identityCard,12:addr ret=value",
        "appTwo!saveUserPromotionInfoByFleg update user self",
        "appTwo!setUserRegionByCode update user self map=regionId:regionIdReal,regionName:regionNameReal",
        "appTwo!setUserRegion setregion region",
        "appTwo!getRegionInfo get region",
        "appTwo!getRegionList list region",
        "appTwo!getUserHabitInfo get habit own",
        "appTwo!updateUserHabit update habit own by=0:smokeYears,1:smokeCount,2:drinkLevel,3:drinkAmount,4:workLevel,5:exerciseLevel,6:exerciseCount,7:exerciseTime",
        "appRooti!getKinshipInfo get kinship own",
        "appRooti!saveKinshipInfo update kinship own",
        "appTwo!appTwoGetInviteCodeInfo get invitecode self dev=integrating",
        "appTwo!appTwoInviteUser get invitecode auth key=code field=integrating",
        // servers, versions, time
        "appTwo!getServerAddress2 servers server",
        "appTwo!getClientVersion get version key=type",
        "appTwo!getSysdate time -",
        // addresses
        "appTwo!getReceiptAddress2 list address own",
        "appTwo!addReceiptAddress2 create address own id=addrid ret=addrid",
        "appTwo!updateReceiptAddress2 update address own key=addrid",
        "appTwo!appTwodelReceiptAddress delete address own key=addrid",
        // ads, home, shop
        "appTwo!appTwoGetADInfo list ad",
        "appTwo!appTwoGetPromotion count user self has=otherFlegId",
        "appTwo!getIndexData multi - +adList=banner +contentList=content +hrandList=shop +sceneList=scene",
        "appTwo!getIndexData2 get offer key=regionId",
        "appTwo!getIndexPrivateDoctor multi - +doctorList=doctor +departmentList=dept +rcmdArticleList=article",
        "health!getHealthBuyHomeInfo multi shophome +adList=banner +categoryList=shopcate +promList=promotion +contentList=hotsale +sceneList=scene +hrandList=shop",
        "health!getHealthBuyCategories list shopcate",
        "health!getHotProm get promotion",
        "health!getOtherCategoryInfo get product map=id:cateId",
        "health!getSuperiorShareInfo list scene",
        "health!getSuperiorShareDetailList list content map=id:sceneId",
        "health!getShoppingTrolleyCount count cart own",
        "appTwo!doShare create share own",
        "appTwo!share create share own",
        // doctors
        "appTwo!appTwoGetDepartmentForSearch2 list dept",
        "appTwo!searchDoctorByKey list doctor map=type:kind",
        "appTwo!appTwoSearchDoctorByDpmt list doctor all=dpmtId:0",
        "appTwo!appTwoSearchPhar list doctor map=type:pharType",
        "appTwo!appTwoSearchDoctor4 list doctor map=type:kind like=text:fullName",
        "appTwo!searchDoctorByDisease list doctor like=diseaseName:diseases",
        "appTwo!searchDoctorByDiseaseId list doctor map=id:diseaseId",
        "appTwo!searchDoctorComment list comment cur=cmtId",
        "appTwo!searchDoctorNumByKey count doctor map=type:kind as=allDoctor,freeDoctor:consultFee=0",
        "appTwo!appTwoSearchDoctorNum3 count doctor map=type:pharType as=allDoctor,freeDoctor:consultFee=0",
        "appTwo!searchDoctorNumByDpmtId count doctor all=dpmtId:0 as=allDoctor,freeDoctor:consultFee=0",
        "appTwo!getDoctorDetail get doctor key=account",
        "appTwo!getDoctorDetail3 get doctor key=account",
        "appTwo!getServiceDetail get doctor key=account",
        "appTwo!getScheduleList list schedule",
        "appTwo!getScheduleInfo get schedule key=time,account",
        "appTwo!getDoctorApt get schedule auth map=scheduledId:id key=id",
        "appTwo!appTwoSaveFavDoctor toggle fav auth kind=doctor key=account on=type:1",
        "appTwo!appTwoSaveFavStore toggle fav auth kind=store key=storeId on=type:1",
        "appTwo!appTwoQueryFav favs fav auth 1=doctor:account 2=hospital:id 3=store:storeid",
        // private doctors (sign)
        "appRooti!getPrivateDoctorAbstract list doctor only=type:1",
        "appRooti!getPrivateDoctorPlan list plan",
        "appRooti!getPrivateDoctorOrderAbstract list sign own",
        "appRooti!getPrivateDoctorOrderAbstract2 list sign own",
        "appRooti!getPrivateDoctorOrderDetail get sign own key=signId",
        "appRooti!addPrivateDoctorOrder create sign own id=signId uniq=account copy=doctor:account set=status:0 ret=signId,amount,transNo",
        "appRooti!addPrivateDoctorFreeOrder create sign own id=signId uniq=account copy=doctor:account set=status:1",
        "appRooti!replacePrivateDoctorOrder update sign own key=signId copy=doctor:account set=status:1",
        "appRooti!deleteDoctorSign delete sign own key=signId",
        // consults and businesses
        "appTwo!searchConsultRecordAbstract2 list consult own",
        "appTwo!getConsultRecordDetail3 get consult own key=busiId",
        "appTwo!addConsultLog create consultlog own",
        "appTwo!updateComment update consult own map=evaluate:evaluation key=busiId",
        "appTwo!updateCommentNew update consult own map=evaluate:evaluation key=busiId",
        "appTwo!appTwodelConsultRecord delete consult own map=busiid:busiId key=busiId",
        "appTwo!getBusinessList list business own",
        "appTwo!searchVideoOrder get business own key=busiId",
        "appTwo!addBusiness create business own map=id:scheduledId id=busiId above=txtconsult:id copy=doctor:account fee=0:videoFee,1:consultFee,2:scheduFee slot=schedule:scheduledId:scheduleHour no=transNo now=orderTime set=status:0,payStatus:1 ret=busiId,transNo,orderPrice",
        "appTwo!userRefuse update business own key=account set=status:4",
        "appTwo!userRefundSched update business own map=id:busiId key=busiId set=status:5,payStatus:4",
        "appTwo!deleteBusiInfo delete business own key=busiId",
        "appTwo!getCoupon get coupon own nul",
        // text consult (TxtConsultClient, consultService/consult/<cmd>)
        "consult/commitConsultQuestion create txtconsult own set=status:0 ret=id above=business:busiId gather=imgs:img msg=chatmsg:msgId:4 track=8:2:图文咨询:question",
        "consult/sendUserTextMessage create chatmsg own id=msgId set=msgType:1 now=sendTime",
        "consult/consultPic create chatmsg own map=img:content id=msgId set=msgType:3 now=sendTime",
        "consult/consultVidel create chatmsg own map=img:content id=msgId set=msgType:8 now=sendTime",
        "consult/completeConsult update txtconsult own key=id set=status:2",
        "consult/updateComment update txtconsult own key=id else=business:busiId",
        "consult/getTextConsultQuestion get txtconsult own key=id",
        "consult/getNotReadCommentInfo list txtconsult own has=unreadCount",
        "consult/getTxtConHisRec list chatmsg own map=id:busiId cur=msgId asc",
        "consult/deleteTextConsult delete txtconsult own key=id",
        "consult/getUserHasCon get txtconsult own map=account:docAccount field=id def=0",
        "consult/getRcmdInfo get prescription key=busiId",
        "consult/getDrugToBuy drugs prescription key=busiId",
        // messages (MessageClient, msgPush)
        "msgPush/getMessageGroups list msggroup",
        "msgPush/getMessages list message",
        "msgPush/deleteMessage delete message map=messageId:id key=id",
        "msgPush/clearMessages update msggroup key=groupId set=unreadCount:0",
        // health records
        "appTwo!getAllergyHistoryList list allergy own all=type:99",
        "appTwo!updateAllergyHistory create allergy own map=diseaseName:drugName",
        "appTwo!deleteAllergyHistory delete allergy own key=id",
        "appTwo!getDiseaseHistory list disease own all=type:99",
        "appTwo!addFamilyDisease create disease own",
        "appTwo!updateUserDisease update disease own key=id",
        "appTwo!deleteUserDisease delete disease own key=id",
        "appRooti!getHealthAssessAbst list assess own",
        "appRooti!getHealthAssessDetail get assess own key=id",
        "appRooti!getDoctorRecommend list evaluation own",
        "appRooti!getCaseDetail get case own key=trtmtId with=picList:casepic:trtmtId",
        "appRooti!addCase create case own id=trtmtId ret=trtmtId track=4:4:就医记录:hospital,dept,doctorName",
        "appRooti!addCaseImage create casepic own ret=id,url",
        "appRooti!delCaseImage delete casepic own key=trtmtId,id",
        "appRooti!updataCaseAbstract update case own key=trtmtId",
        "appRooti!updataCaseDescribe update case own key=trtmtId",
        "appRooti!updataCaseDiagnose update case own key=trtmtId",
        "appRooti!getFriend friends friend auth",
        "appRooti!addFriend create friend own",
        "appRooti!addFriendByFlegId create friend own join=user:flegId:account",
        "appRooti!updataFriendRemark update friend own key=account",
        "appRooti!delFriend delete friend own key=account",
        "appRooti!searchHealthDynamic list feed own cur=trackId",
        "appRooti!searchHealthDynamic2 list feed own cur=trackId",
        "appRooti!getLastHealthInfoTime count feed own max=time",
        "appRooti!deleteUserHealth delete feed own key=trackId",
        "appTwo!appTwoGetReportList list report own",
        "appTwo!appTwoGetReportInfo get report own key=id",
        "appTwo!getReportUrl get report own key=id field=reportInfoUrl nul",
        // measurements and devices
        "appRooti!searchRecentMeasureRecord list measure own desc=measureTime",
        "appRooti!searchHistoryMeasureRecord list measure own like=measureTime:measureTime",
        "appRooti!searchFriendHistoryMeasureRecord list measure auth map=account:_owner like=date:measureTime",
        "appTwo!getMeasureList list measure own has=hbp desc=createTime",
        "appTwo!getGlsDatas list measure own day=bloodType:blood as=2:zcq,3:zch,4:wcq,5:wch,6:ncq,7:nch,8:sq",
        "appRooti!getMeasureDetail2 get measure auth key=measureId",
        "appRooti!getMeasureDetail get measure own key=measureId",
        "appTwo!getMeasureData get measure own key=measureId alias=bph:hbp,bpl:lbp,measureType:bloodType nest=measureData",
        "appRooti!submitMeasure create measure own map=measureTimeString:measureTime,ecgDataWwz:rawData id=measureId link=shareUrl:shareMeasure.jsp none=signCon:sign:status:1 ret=rec track=3:3:设备测量:hbp,lbp,pr",
        "appTwo!saveUserMeasureDataInfo create measure own id=measureId track=10:10:测量记录:hbp,lbp,pr",
        "appTwo!saveMeasureDataInfo create measure own map=id:deviceId id=measureId ret=measureId onto=device:deviceId:hbp,lbp,pr,blood,bloodType,createTime track=3:3:设备测量:hbp,lbp,pr,blood",
        "appTwo!getBindDevices list device own",
        "appTwo!addDevice create device own set=hbp:0,lbp:0,pr:0",
        "appTwo!deleteDevice delete device own key=id",
        // symptoms, dictionary, feedback
        "appTwo!getPartList list part",
        "appTwo!getSymptomListByPart list symptom map=id:partId",
        "appTwo!searchDiseaseNameList list diseasename like=disease:name",
        "appTwo!appTwoGetPopularSearchHistory list hotword field=word",
        "appTwo!getOptionsList list option field=name",
        "app!uploadAdvice create feedback own",
        "appTwo!getFeedbackList list feedback own",
        // drugs, stores, prescriptions
        "appTwo!appTwosearchDrugAbstractByName list drug like=cnname:cnName",
        "appTwo!appTwogetDrugCategory list drugcate map=cateId:parentId key=parentId",
        "appTwo!appTwogetDrugAbstractByCategory list drug",
        "app!queryStoreForAppMap list store",
        "appTwo!queryStoreForAppMap list store like=drugId:drugIds",
        "appTwo!appTwogetBSposter list poster",
        "appTwo!appTwoGetStoreInfo get store map=storeId:storeid key=storeid",
        "appTwo!getDeliveryInfo get delivery key=storeId",
        "appTwo!appTwogetDeliveryInfo get delivery map=busiid:busiId join=prescription:busiId:storeId key=storeId",
        "app!getStoreActivity count activity bool",
        "appTwo!searchLimitPrice get store map=storeId:storeid key=storeid field=limitPrice",
        "app!saveMQueryStoreLog create storelog",
        "appTwo!informPCByStoreId create storelog auth",
        "appTwo!searchRecommendAbstract2 list prescription own",
        "appTwo!appTwogetDrugToBuy drugs prescription map=busiid:busiId key=busiId",
        "appTwo!getRecommendDetail2 get prescription own key=busiId",
        "appTwo!getPrescriptionDetail get eprescription own key=busiId",
        "appTwo!doBindPrescription update eprescription own key=busiId",
        "appTwo!appTwodelRecommend delete prescription own map=rcmdId:busiId key=busiId",
        "appTwo!analysisQRCode get qrcode key=url field=busiId",
        // orders and payments (nothing here marks an order or payment paid)
        "appTwo!appTwosearchDrogOrderAbstract list order own",
        "appTwo!appTwogetDrugOrder get order own key=orderId",
        "appTwo!addDrugOrder2 create order own id=orderId set=orderStatus:0 total=orderAmount no=orderNo ret=orderId,orderAmount,orderNo",
        "appTwo!addDrugOrderByGYY create order own id=orderId set=orderStatus:0 total=orderAmount no=orderNo ret=orderId,orderAmount,orderNo,couponPrice",
        "appTwo!addDrugOrderByCon create order own id=orderId set=orderStatus:0 total=orderAmount no=orderNo ret=orderId,orderAmount,orderNo",
        "appTwo!appTwoupdateCancelDrugOrder update order own key=orderId set=orderStatus:6",
        "appTwo!appTwoupdateDealClose update order own key=orderId set=orderStatus:5",
        "health!updateCardPic update order own key=orderId",
        "appTwo!appTwodelDrugOrder delete order own key=orderId",
        "appTwo!saveProductCmt create productcmt own",
        "health!applyForReturnOrder create returnorder own",
        "health!cmtOrderDetail create ordercmt own",
        "wxPay!prePay create payment own map=outTradeNo:orderId set=payStatus:0 ret=rec",
        "wxPay!payCallBack get payment own map=outTradeNo:orderId key=orderId field=payStatus",
        // pages (HTML)
        "appService/drugByCode.jsp page drug map=drugid:drugId title=cnName",
        "appService/shareMeasure.jsp page measure key=measureId title=measureTime",
        "health/hotsale.jsp page hotsale title=title",
        "health/promotion.jsp page promotion title=name",
        "health/shop.jsp page shop title=name",
        // the video consult's command server (localserver.consult): a match is a consult business, then its end
        "ftchat/match create consult own id=busiId copy=doctor:account set=grade:0 now=startTime ret=busiId track=1:1:视频咨询:fullName",
        "ftchat/end update consult own key=busiId now=endTime",
        // uploads
        "appTwo!uploadPic upload upload auth",
        "health!uploadPic upload upload auth ret=picPath",
    };
}
