/*
 * Holds a fixed table from message names to integer numbers, plus a routine that expands
 * zero-run-encoded byte arrays. The static initializer fills the table once, when the class is
 * first initialized, so every read through the public map sees all entries without any setup call.
 * Lookup is by exact, case-sensitive name. The numbers are not unique, so a number alone does not
 * identify a message. The expansion routine is independent of the table: it sizes its output in
 * one pass over the input, writes the expanded bytes in a second pass, and returns a fresh array.
 */
package com.torsanix.protocol.java.generated;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class is used without constructing an instance. The only shared
 * state is the single map below, which is common to every caller in the JVM.
 */
public class GeneratedProtocol {
    /**
     * This is a static final String initialized from a literal, so it is a compile-time constant.
     * Other classes that read it compile the value into their own bytecode, which means changing
     * it here reaches them only after they are recompiled too.
     */
    public static final String TEMPLATE_VERSION = "2.0";

    /**
     * Keyed by exact message name. A get on a name that the static block never puts returns null,
     * and unboxing that null into an int throws NullPointerException. Callers that may see
     * unregistered names should test containsKey or check for null before unboxing. The JVM
     * finishes the static block before the class is usable by other threads, so reads after
     * initialization see every entry.
     */
    public static final Map<String, Integer> REGISTERED_MESSAGES = new HashMap<>();

    static {
        // The order of these puts has no effect on results. HashMap iteration order is unspecified
        // and lookups go by key alone, so regrouping or reordering the lines changes nothing. Each
        // name appears once. A repeated name would quietly replace the earlier value, because put
        // overwrites and returns the old value, which this block ignores.
        REGISTERED_MESSAGES.put("TestMessage", 1);
        // These three are the only negative values in the table; every other value is at least 1.
        // A caller that tests the sign of a looked-up value therefore separates exactly PacketAck,
        // OpenCircuit and CloseCircuit from all other names.
        REGISTERED_MESSAGES.put("PacketAck", -5);
        REGISTERED_MESSAGES.put("OpenCircuit", -4);
        REGISTERED_MESSAGES.put("CloseCircuit", -3);
        // Values repeat across names. Here 1 is also held by TestMessage and ObjectAdd, and 2 is
        // shared by CompletePingCheck, AddCircuitCode and MultipleObjectUpdate. A number-to-name
        // map built by iterating this one would keep only one name per number, and which one
        // survives depends on HashMap iteration order.
        REGISTERED_MESSAGES.put("StartPingCheck", 1);
        REGISTERED_MESSAGES.put("CompletePingCheck", 2);
        // Neighboring lines do not follow a single running sequence. UseCircuitCode and
        // NeighborList, just below, both hold 3. Before adding a name, search every existing value
        // for the one the new entry must match or avoid, rather than taking the next number after
        // the line above.
        REGISTERED_MESSAGES.put("AddCircuitCode", 2);
        REGISTERED_MESSAGES.put("UseCircuitCode", 3);
        REGISTERED_MESSAGES.put("NeighborList", 3);
        REGISTERED_MESSAGES.put("AvatarTextureUpdate", 4);
        REGISTERED_MESSAGES.put("SimulatorMapUpdate", 5);
        REGISTERED_MESSAGES.put("SimulatorSetMap", 6);
        REGISTERED_MESSAGES.put("SubscribeLoad", 7);
        REGISTERED_MESSAGES.put("UnsubscribeLoad", 8);
        REGISTERED_MESSAGES.put("SimulatorReady", 9);
        REGISTERED_MESSAGES.put("TelehubInfo", 10);
        REGISTERED_MESSAGES.put("SimulatorPresentAtLocation", 11);
        REGISTERED_MESSAGES.put("SimulatorLoad", 12);
        REGISTERED_MESSAGES.put("SimulatorShutdownRequest", 13);
        REGISTERED_MESSAGES.put("RegionPresenceRequestByRegionID", 14);
        REGISTERED_MESSAGES.put("RegionPresenceRequestByHandle", 15);
        REGISTERED_MESSAGES.put("RegionPresenceResponse", 16);
        REGISTERED_MESSAGES.put("UpdateSimulator", 17);
        REGISTERED_MESSAGES.put("LogDwellTime", 18);
        REGISTERED_MESSAGES.put("FeatureDisabled", 19);
        REGISTERED_MESSAGES.put("LogFailedMoneyTransaction", 20);
        REGISTERED_MESSAGES.put("UserReportInternal", 21);
        REGISTERED_MESSAGES.put("SetSimStatusInDatabase", 22);
        REGISTERED_MESSAGES.put("SetSimPresenceInDatabase", 23);
        REGISTERED_MESSAGES.put("EconomyDataRequest", 24);
        REGISTERED_MESSAGES.put("EconomyData", 25);
        REGISTERED_MESSAGES.put("AvatarPickerRequest", 26);
        REGISTERED_MESSAGES.put("AvatarPickerRequestBackend", 27);
        REGISTERED_MESSAGES.put("AvatarPickerReply", 28);
        REGISTERED_MESSAGES.put("PlacesQuery", 29);
        REGISTERED_MESSAGES.put("PlacesReply", 30);
        REGISTERED_MESSAGES.put("DirFindQuery", 31);
        REGISTERED_MESSAGES.put("DirFindQueryBackend", 32);
        REGISTERED_MESSAGES.put("DirPlacesQuery", 33);
        REGISTERED_MESSAGES.put("DirPlacesQueryBackend", 34);
        REGISTERED_MESSAGES.put("DirPlacesReply", 35);
        REGISTERED_MESSAGES.put("DirPeopleReply", 36);
        REGISTERED_MESSAGES.put("DirEventsReply", 37);
        REGISTERED_MESSAGES.put("DirGroupsReply", 38);
        REGISTERED_MESSAGES.put("DirClassifiedQuery", 39);
        REGISTERED_MESSAGES.put("DirClassifiedQueryBackend", 40);
        REGISTERED_MESSAGES.put("DirClassifiedReply", 41);
        REGISTERED_MESSAGES.put("AvatarClassifiedReply", 42);
        REGISTERED_MESSAGES.put("ClassifiedInfoRequest", 43);
        REGISTERED_MESSAGES.put("ClassifiedInfoReply", 44);
        REGISTERED_MESSAGES.put("ClassifiedInfoUpdate", 45);
        REGISTERED_MESSAGES.put("ClassifiedDelete", 46);
        REGISTERED_MESSAGES.put("ClassifiedGodDelete", 47);
        REGISTERED_MESSAGES.put("DirLandQuery", 48);
        REGISTERED_MESSAGES.put("DirLandQueryBackend", 49);
        REGISTERED_MESSAGES.put("DirLandReply", 50);
        REGISTERED_MESSAGES.put("DirPopularQuery", 51);
        REGISTERED_MESSAGES.put("DirPopularQueryBackend", 52);
        REGISTERED_MESSAGES.put("DirPopularReply", 53);
        REGISTERED_MESSAGES.put("ParcelInfoRequest", 54);
        REGISTERED_MESSAGES.put("ParcelInfoReply", 55);
        REGISTERED_MESSAGES.put("ParcelObjectOwnersRequest", 56);
        REGISTERED_MESSAGES.put("ParcelObjectOwnersReply", 57);
        REGISTERED_MESSAGES.put("GroupNoticesListRequest", 58);
        REGISTERED_MESSAGES.put("GroupNoticesListReply", 59);
        REGISTERED_MESSAGES.put("GroupNoticeRequest", 60);
        REGISTERED_MESSAGES.put("GroupNoticeAdd", 61);
        REGISTERED_MESSAGES.put("TeleportRequest", 62);
        REGISTERED_MESSAGES.put("TeleportLocationRequest", 63);
        REGISTERED_MESSAGES.put("TeleportLocal", 64);
        REGISTERED_MESSAGES.put("TeleportLandmarkRequest", 65);
        REGISTERED_MESSAGES.put("TeleportProgress", 66);
        REGISTERED_MESSAGES.put("DataHomeLocationRequest", 67);
        REGISTERED_MESSAGES.put("DataHomeLocationReply", 68);
        REGISTERED_MESSAGES.put("TeleportFinish", 69);
        REGISTERED_MESSAGES.put("StartLure", 70);
        REGISTERED_MESSAGES.put("TeleportLureRequest", 71);
        REGISTERED_MESSAGES.put("TeleportCancel", 72);
        REGISTERED_MESSAGES.put("TeleportStart", 73);
        REGISTERED_MESSAGES.put("TeleportFailed", 74);
        REGISTERED_MESSAGES.put("Undo", 75);
        REGISTERED_MESSAGES.put("Redo", 76);
        REGISTERED_MESSAGES.put("UndoLand", 77);
        REGISTERED_MESSAGES.put("AgentPause", 78);
        REGISTERED_MESSAGES.put("AgentResume", 79);
        // AgentUpdate takes 4, a value already held by AvatarTextureUpdate and later by
        // ObjectPosition. It also sits between entries valued 79 and 80. A value's position in the
        // block says nothing about its size or about which other names share it.
        REGISTERED_MESSAGES.put("AgentUpdate", 4);
        REGISTERED_MESSAGES.put("ChatFromViewer", 80);
        REGISTERED_MESSAGES.put("AgentThrottle", 81);
        REGISTERED_MESSAGES.put("AgentFOV", 82);
        REGISTERED_MESSAGES.put("AgentHeightWidth", 83);
        REGISTERED_MESSAGES.put("AgentSetAppearance", 84);
        // AgentAnimation, AgentRequestSit and AgentSit take 5, 6 and 7, the same values that
        // SimulatorMapUpdate, SimulatorSetMap and SubscribeLoad hold above. A lookup by name still
        // returns exactly one value.
        REGISTERED_MESSAGES.put("AgentAnimation", 5);
        REGISTERED_MESSAGES.put("AgentRequestSit", 6);
        REGISTERED_MESSAGES.put("AgentSit", 7);
        REGISTERED_MESSAGES.put("AgentQuitCopy", 85);
        REGISTERED_MESSAGES.put("RequestImage", 8);
        REGISTERED_MESSAGES.put("ImageNotInDatabase", 86);
        REGISTERED_MESSAGES.put("RebakeAvatarTextures", 87);
        REGISTERED_MESSAGES.put("SetAlwaysRun", 88);
        // ObjectAdd holds 1 amid values near 90. The same value is shared with TestMessage and
        // StartPingCheck, so any code that switches on the looked-up number cannot tell these
        // three names apart.
        REGISTERED_MESSAGES.put("ObjectAdd", 1);
        REGISTERED_MESSAGES.put("ObjectDelete", 89);
        REGISTERED_MESSAGES.put("ObjectDuplicate", 90);
        REGISTERED_MESSAGES.put("ObjectDuplicateOnRay", 91);
        REGISTERED_MESSAGES.put("MultipleObjectUpdate", 2);
        REGISTERED_MESSAGES.put("RequestMultipleObjects", 3);
        REGISTERED_MESSAGES.put("ObjectPosition", 4);
        REGISTERED_MESSAGES.put("ObjectScale", 92);
        REGISTERED_MESSAGES.put("ObjectRotation", 93);
        REGISTERED_MESSAGES.put("ObjectFlagUpdate", 94);
        REGISTERED_MESSAGES.put("ObjectClickAction", 95);
        REGISTERED_MESSAGES.put("ObjectImage", 96);
        // At 431, ObjectBypassModUpdate holds the largest value in the table, yet it sits between
        // entries valued 96 and 97. Because insertion order does not matter for a HashMap, this
        // placement changes no lookup.
        REGISTERED_MESSAGES.put("ObjectBypassModUpdate", 431);
        REGISTERED_MESSAGES.put("ObjectMaterial", 97);
        REGISTERED_MESSAGES.put("ObjectShape", 98);
        REGISTERED_MESSAGES.put("ObjectExtraParams", 99);
        REGISTERED_MESSAGES.put("ObjectOwner", 100);
        REGISTERED_MESSAGES.put("ObjectGroup", 101);
        REGISTERED_MESSAGES.put("ObjectBuy", 102);
        REGISTERED_MESSAGES.put("BuyObjectInventory", 103);
        REGISTERED_MESSAGES.put("DerezContainer", 104);
        REGISTERED_MESSAGES.put("ObjectPermissions", 105);
        REGISTERED_MESSAGES.put("ObjectSaleInfo", 106);
        REGISTERED_MESSAGES.put("ObjectName", 107);
        REGISTERED_MESSAGES.put("ObjectDescription", 108);
        REGISTERED_MESSAGES.put("ObjectCategory", 109);
        REGISTERED_MESSAGES.put("ObjectSelect", 110);
        REGISTERED_MESSAGES.put("ObjectDeselect", 111);
        REGISTERED_MESSAGES.put("ObjectAttach", 112);
        REGISTERED_MESSAGES.put("ObjectDetach", 113);
        REGISTERED_MESSAGES.put("ObjectDrop", 114);
        REGISTERED_MESSAGES.put("ObjectLink", 115);
        REGISTERED_MESSAGES.put("ObjectDelink", 116);
        REGISTERED_MESSAGES.put("ObjectGrab", 117);
        REGISTERED_MESSAGES.put("ObjectGrabUpdate", 118);
        REGISTERED_MESSAGES.put("ObjectDeGrab", 119);
        REGISTERED_MESSAGES.put("ObjectSpinStart", 120);
        REGISTERED_MESSAGES.put("ObjectSpinUpdate", 121);
        REGISTERED_MESSAGES.put("ObjectSpinStop", 122);
        REGISTERED_MESSAGES.put("ObjectExportSelected", 123);
        REGISTERED_MESSAGES.put("ModifyLand", 124);
        REGISTERED_MESSAGES.put("VelocityInterpolateOn", 125);
        REGISTERED_MESSAGES.put("VelocityInterpolateOff", 126);
        REGISTERED_MESSAGES.put("StateSave", 127);
        REGISTERED_MESSAGES.put("ReportAutosaveCrash", 128);
        REGISTERED_MESSAGES.put("SimWideDeletes", 129);
        // RequestObjectPropertiesFamily takes 5, matching SimulatorMapUpdate and AgentAnimation.
        // This is another place where a small value recurs in the middle of entries numbered above
        // 120.
        REGISTERED_MESSAGES.put("RequestObjectPropertiesFamily", 5);
        REGISTERED_MESSAGES.put("TrackAgent", 130);
        REGISTERED_MESSAGES.put("ViewerStats", 131);
        REGISTERED_MESSAGES.put("ScriptAnswerYes", 132);
        REGISTERED_MESSAGES.put("UserReport", 133);
        REGISTERED_MESSAGES.put("AlertMessage", 134);
        REGISTERED_MESSAGES.put("AgentAlertMessage", 135);
        REGISTERED_MESSAGES.put("MeanCollisionAlert", 136);
        REGISTERED_MESSAGES.put("ViewerFrozenMessage", 137);
        REGISTERED_MESSAGES.put("HealthMessage", 138);
        REGISTERED_MESSAGES.put("ChatFromSimulator", 139);
        REGISTERED_MESSAGES.put("SimStats", 140);
        REGISTERED_MESSAGES.put("RequestRegionInfo", 141);
        REGISTERED_MESSAGES.put("RegionInfo", 142);
        REGISTERED_MESSAGES.put("GodUpdateRegionInfo", 143);
        REGISTERED_MESSAGES.put("NearestLandingRegionRequest", 144);
        REGISTERED_MESSAGES.put("NearestLandingRegionReply", 145);
        REGISTERED_MESSAGES.put("NearestLandingRegionUpdated", 146);
        REGISTERED_MESSAGES.put("TeleportLandingStatusChanged", 147);
        REGISTERED_MESSAGES.put("RegionHandshake", 148);
        REGISTERED_MESSAGES.put("RegionHandshakeReply", 149);
        REGISTERED_MESSAGES.put("CoarseLocationUpdate", 6);
        REGISTERED_MESSAGES.put("ImageData", 9);
        REGISTERED_MESSAGES.put("ImagePacket", 10);
        REGISTERED_MESSAGES.put("LayerData", 11);
        REGISTERED_MESSAGES.put("ObjectUpdate", 12);
        REGISTERED_MESSAGES.put("ObjectUpdateCompressed", 13);
        REGISTERED_MESSAGES.put("ObjectUpdateCached", 14);
        REGISTERED_MESSAGES.put("ImprovedTerseObjectUpdate", 15);
        REGISTERED_MESSAGES.put("KillObject", 16);
        REGISTERED_MESSAGES.put("CrossedRegion", 7);
        REGISTERED_MESSAGES.put("SimulatorViewerTimeMessage", 150);
        REGISTERED_MESSAGES.put("EnableSimulator", 151);
        REGISTERED_MESSAGES.put("DisableSimulator", 152);
        REGISTERED_MESSAGES.put("ConfirmEnableSimulator", 8);
        REGISTERED_MESSAGES.put("TransferRequest", 153);
        REGISTERED_MESSAGES.put("TransferInfo", 154);
        REGISTERED_MESSAGES.put("TransferPacket", 17);
        REGISTERED_MESSAGES.put("TransferAbort", 155);
        REGISTERED_MESSAGES.put("RequestXfer", 156);
        REGISTERED_MESSAGES.put("SendXferPacket", 18);
        REGISTERED_MESSAGES.put("ConfirmXferPacket", 19);
        REGISTERED_MESSAGES.put("AbortXfer", 157);
        REGISTERED_MESSAGES.put("AvatarAnimation", 20);
        REGISTERED_MESSAGES.put("AvatarAppearance", 158);
        REGISTERED_MESSAGES.put("AvatarSitResponse", 21);
        REGISTERED_MESSAGES.put("SetFollowCamProperties", 159);
        REGISTERED_MESSAGES.put("ClearFollowCamProperties", 160);
        REGISTERED_MESSAGES.put("CameraConstraint", 22);
        // ObjectProperties 9 and ObjectPropertiesFamily 10 repeat the values of SimulatorReady and
        // TelehubInfo, as well as ImageData and ImagePacket. Three names now share each of these
        // two numbers.
        REGISTERED_MESSAGES.put("ObjectProperties", 9);
        REGISTERED_MESSAGES.put("ObjectPropertiesFamily", 10);
        REGISTERED_MESSAGES.put("RequestPayPrice", 161);
        REGISTERED_MESSAGES.put("PayPriceReply", 162);
        REGISTERED_MESSAGES.put("KickUser", 163);
        REGISTERED_MESSAGES.put("KickUserAck", 164);
        REGISTERED_MESSAGES.put("GodKickUser", 165);
        REGISTERED_MESSAGES.put("SystemKickUser", 166);
        REGISTERED_MESSAGES.put("EjectUser", 167);
        REGISTERED_MESSAGES.put("FreezeUser", 168);
        REGISTERED_MESSAGES.put("AvatarPropertiesRequest", 169);
        REGISTERED_MESSAGES.put("AvatarPropertiesRequestBackend", 170);
        REGISTERED_MESSAGES.put("AvatarPropertiesReply", 171);
        REGISTERED_MESSAGES.put("AvatarInterestsReply", 172);
        REGISTERED_MESSAGES.put("AvatarGroupsReply", 173);
        REGISTERED_MESSAGES.put("AvatarPropertiesUpdate", 174);
        REGISTERED_MESSAGES.put("AvatarInterestsUpdate", 175);
        REGISTERED_MESSAGES.put("AvatarNotesReply", 176);
        REGISTERED_MESSAGES.put("AvatarNotesUpdate", 177);
        REGISTERED_MESSAGES.put("AvatarPicksReply", 178);
        REGISTERED_MESSAGES.put("EventInfoRequest", 179);
        REGISTERED_MESSAGES.put("EventInfoReply", 180);
        REGISTERED_MESSAGES.put("EventNotificationAddRequest", 181);
        REGISTERED_MESSAGES.put("EventNotificationRemoveRequest", 182);
        REGISTERED_MESSAGES.put("EventGodDelete", 183);
        REGISTERED_MESSAGES.put("PickInfoReply", 184);
        REGISTERED_MESSAGES.put("PickInfoUpdate", 185);
        REGISTERED_MESSAGES.put("PickDelete", 186);
        REGISTERED_MESSAGES.put("PickGodDelete", 187);
        REGISTERED_MESSAGES.put("ScriptQuestion", 188);
        REGISTERED_MESSAGES.put("ScriptControlChange", 189);
        REGISTERED_MESSAGES.put("ScriptDialog", 190);
        REGISTERED_MESSAGES.put("ScriptDialogReply", 191);
        REGISTERED_MESSAGES.put("ForceScriptControlRelease", 192);
        REGISTERED_MESSAGES.put("RevokePermissions", 193);
        REGISTERED_MESSAGES.put("LoadURL", 194);
        REGISTERED_MESSAGES.put("ScriptTeleportRequest", 195);
        REGISTERED_MESSAGES.put("ParcelOverlay", 196);
        REGISTERED_MESSAGES.put("ParcelPropertiesRequest", 11);
        REGISTERED_MESSAGES.put("ParcelPropertiesRequestByID", 197);
        REGISTERED_MESSAGES.put("ParcelProperties", 23);
        REGISTERED_MESSAGES.put("ParcelPropertiesUpdate", 198);
        REGISTERED_MESSAGES.put("ParcelReturnObjects", 199);
        REGISTERED_MESSAGES.put("ParcelSetOtherCleanTime", 200);
        REGISTERED_MESSAGES.put("ParcelDisableObjects", 201);
        REGISTERED_MESSAGES.put("ParcelSelectObjects", 202);
        REGISTERED_MESSAGES.put("EstateCovenantRequest", 203);
        REGISTERED_MESSAGES.put("EstateCovenantReply", 204);
        REGISTERED_MESSAGES.put("ForceObjectSelect", 205);
        REGISTERED_MESSAGES.put("ParcelBuyPass", 206);
        REGISTERED_MESSAGES.put("ParcelDeedToGroup", 207);
        REGISTERED_MESSAGES.put("ParcelReclaim", 208);
        REGISTERED_MESSAGES.put("ParcelClaim", 209);
        REGISTERED_MESSAGES.put("ParcelJoin", 210);
        REGISTERED_MESSAGES.put("ParcelDivide", 211);
        REGISTERED_MESSAGES.put("ParcelRelease", 212);
        REGISTERED_MESSAGES.put("ParcelBuy", 213);
        REGISTERED_MESSAGES.put("ParcelGodForceOwner", 214);
        REGISTERED_MESSAGES.put("ParcelAccessListRequest", 215);
        REGISTERED_MESSAGES.put("ParcelAccessListReply", 216);
        REGISTERED_MESSAGES.put("ParcelAccessListUpdate", 217);
        REGISTERED_MESSAGES.put("ParcelDwellRequest", 218);
        REGISTERED_MESSAGES.put("ParcelDwellReply", 219);
        REGISTERED_MESSAGES.put("RequestParcelTransfer", 220);
        REGISTERED_MESSAGES.put("UpdateParcel", 221);
        REGISTERED_MESSAGES.put("RemoveParcel", 222);
        REGISTERED_MESSAGES.put("MergeParcel", 223);
        REGISTERED_MESSAGES.put("LogParcelChanges", 224);
        REGISTERED_MESSAGES.put("CheckParcelSales", 225);
        REGISTERED_MESSAGES.put("ParcelSales", 226);
        REGISTERED_MESSAGES.put("ParcelGodMarkAsContent", 227);
        REGISTERED_MESSAGES.put("ViewerStartAuction", 228);
        REGISTERED_MESSAGES.put("StartAuction", 229);
        REGISTERED_MESSAGES.put("ConfirmAuctionStart", 230);
        REGISTERED_MESSAGES.put("CompleteAuction", 231);
        REGISTERED_MESSAGES.put("CancelAuction", 232);
        REGISTERED_MESSAGES.put("CheckParcelAuctions", 233);
        REGISTERED_MESSAGES.put("ParcelAuctions", 234);
        REGISTERED_MESSAGES.put("UUIDNameRequest", 235);
        REGISTERED_MESSAGES.put("UUIDNameReply", 236);
        REGISTERED_MESSAGES.put("UUIDGroupNameRequest", 237);
        REGISTERED_MESSAGES.put("UUIDGroupNameReply", 238);
        REGISTERED_MESSAGES.put("ChatPass", 239);
        REGISTERED_MESSAGES.put("EdgeDataPacket", 24);
        // SimStatus holds 12, as do SimulatorLoad and ObjectUpdate. Any reverse lookup by 12 has
        // three candidate names.
        REGISTERED_MESSAGES.put("SimStatus", 12);
        REGISTERED_MESSAGES.put("ChildAgentUpdate", 25);
        REGISTERED_MESSAGES.put("ChildAgentAlive", 26);
        REGISTERED_MESSAGES.put("ChildAgentPositionUpdate", 27);
        REGISTERED_MESSAGES.put("ChildAgentDying", 240);
        REGISTERED_MESSAGES.put("ChildAgentUnknown", 241);
        REGISTERED_MESSAGES.put("AtomicPassObject", 28);
        REGISTERED_MESSAGES.put("KillChildAgents", 242);
        REGISTERED_MESSAGES.put("GetScriptRunning", 243);
        REGISTERED_MESSAGES.put("ScriptRunningReply", 244);
        REGISTERED_MESSAGES.put("SetScriptRunning", 245);
        REGISTERED_MESSAGES.put("ScriptReset", 246);
        REGISTERED_MESSAGES.put("ScriptSensorRequest", 247);
        REGISTERED_MESSAGES.put("ScriptSensorReply", 248);
        REGISTERED_MESSAGES.put("CompleteAgentMovement", 249);
        REGISTERED_MESSAGES.put("AgentMovementComplete", 250);
        REGISTERED_MESSAGES.put("DataServerLogout", 251);
        REGISTERED_MESSAGES.put("LogoutRequest", 252);
        REGISTERED_MESSAGES.put("LogoutReply", 253);
        REGISTERED_MESSAGES.put("ImprovedInstantMessage", 254);
        REGISTERED_MESSAGES.put("RetrieveInstantMessages", 255);
        REGISTERED_MESSAGES.put("FindAgent", 256);
        REGISTERED_MESSAGES.put("RequestGodlikePowers", 257);
        REGISTERED_MESSAGES.put("GrantGodlikePowers", 258);
        REGISTERED_MESSAGES.put("GodlikeMessage", 259);
        REGISTERED_MESSAGES.put("EstateOwnerMessage", 260);
        REGISTERED_MESSAGES.put("GenericMessage", 261);
        REGISTERED_MESSAGES.put("GenericStreamingMessage", 31);
        // LargeGenericMessage at 430 is the second-largest value, next to GenericStreamingMessage
        // at 31. The two largest values, 430 and 431, sit apart from the entries valued just below
        // them; CreateGroupRequestExtended at 429 is near the end of the block.
        REGISTERED_MESSAGES.put("LargeGenericMessage", 430);
        REGISTERED_MESSAGES.put("MuteListRequest", 262);
        REGISTERED_MESSAGES.put("UpdateMuteListEntry", 263);
        REGISTERED_MESSAGES.put("RemoveMuteListEntry", 264);
        REGISTERED_MESSAGES.put("CopyInventoryFromNotecard", 265);
        REGISTERED_MESSAGES.put("UpdateInventoryItem", 266);
        REGISTERED_MESSAGES.put("UpdateCreateInventoryItem", 267);
        REGISTERED_MESSAGES.put("MoveInventoryItem", 268);
        REGISTERED_MESSAGES.put("CopyInventoryItem", 269);
        REGISTERED_MESSAGES.put("RemoveInventoryItem", 270);
        REGISTERED_MESSAGES.put("ChangeInventoryItemFlags", 271);
        REGISTERED_MESSAGES.put("SaveAssetIntoInventory", 272);
        REGISTERED_MESSAGES.put("CreateInventoryFolder", 273);
        REGISTERED_MESSAGES.put("UpdateInventoryFolder", 274);
        REGISTERED_MESSAGES.put("MoveInventoryFolder", 275);
        REGISTERED_MESSAGES.put("RemoveInventoryFolder", 276);
        REGISTERED_MESSAGES.put("FetchInventoryDescendents", 277);
        REGISTERED_MESSAGES.put("InventoryDescendents", 278);
        REGISTERED_MESSAGES.put("FetchInventory", 279);
        REGISTERED_MESSAGES.put("FetchInventoryReply", 280);
        REGISTERED_MESSAGES.put("BulkUpdateInventory", 281);
        REGISTERED_MESSAGES.put("RequestInventoryAsset", 282);
        REGISTERED_MESSAGES.put("InventoryAssetResponse", 283);
        REGISTERED_MESSAGES.put("RemoveInventoryObjects", 284);
        REGISTERED_MESSAGES.put("PurgeInventoryDescendents", 285);
        REGISTERED_MESSAGES.put("UpdateTaskInventory", 286);
        REGISTERED_MESSAGES.put("RemoveTaskInventory", 287);
        REGISTERED_MESSAGES.put("MoveTaskInventory", 288);
        REGISTERED_MESSAGES.put("RequestTaskInventory", 289);
        REGISTERED_MESSAGES.put("ReplyTaskInventory", 290);
        REGISTERED_MESSAGES.put("DeRezObject", 291);
        REGISTERED_MESSAGES.put("DeRezAck", 292);
        REGISTERED_MESSAGES.put("RezObject", 293);
        REGISTERED_MESSAGES.put("RezObjectFromNotecard", 294);
        REGISTERED_MESSAGES.put("TransferInventory", 295);
        REGISTERED_MESSAGES.put("TransferInventoryAck", 296);
        REGISTERED_MESSAGES.put("AcceptFriendship", 297);
        REGISTERED_MESSAGES.put("DeclineFriendship", 298);
        REGISTERED_MESSAGES.put("FormFriendship", 299);
        REGISTERED_MESSAGES.put("TerminateFriendship", 300);
        REGISTERED_MESSAGES.put("OfferCallingCard", 301);
        REGISTERED_MESSAGES.put("AcceptCallingCard", 302);
        REGISTERED_MESSAGES.put("DeclineCallingCard", 303);
        REGISTERED_MESSAGES.put("RezScript", 304);
        REGISTERED_MESSAGES.put("CreateInventoryItem", 305);
        REGISTERED_MESSAGES.put("CreateLandmarkForEvent", 306);
        REGISTERED_MESSAGES.put("EventLocationRequest", 307);
        REGISTERED_MESSAGES.put("EventLocationReply", 308);
        REGISTERED_MESSAGES.put("RegionHandleRequest", 309);
        REGISTERED_MESSAGES.put("RegionIDAndHandleReply", 310);
        REGISTERED_MESSAGES.put("MoneyTransferRequest", 311);
        REGISTERED_MESSAGES.put("MoneyTransferBackend", 312);
        REGISTERED_MESSAGES.put("MoneyBalanceRequest", 313);
        REGISTERED_MESSAGES.put("MoneyBalanceReply", 314);
        REGISTERED_MESSAGES.put("RoutedMoneyBalanceReply", 315);
        REGISTERED_MESSAGES.put("ActivateGestures", 316);
        REGISTERED_MESSAGES.put("DeactivateGestures", 317);
        REGISTERED_MESSAGES.put("MuteListUpdate", 318);
        REGISTERED_MESSAGES.put("UseCachedMuteList", 319);
        REGISTERED_MESSAGES.put("GrantUserRights", 320);
        REGISTERED_MESSAGES.put("ChangeUserRights", 321);
        REGISTERED_MESSAGES.put("OnlineNotification", 322);
        REGISTERED_MESSAGES.put("OfflineNotification", 323);
        REGISTERED_MESSAGES.put("SetStartLocationRequest", 324);
        REGISTERED_MESSAGES.put("SetStartLocation", 325);
        REGISTERED_MESSAGES.put("NetTest", 326);
        REGISTERED_MESSAGES.put("SetCPURatio", 327);
        REGISTERED_MESSAGES.put("SimCrashed", 328);
        REGISTERED_MESSAGES.put("NameValuePair", 329);
        REGISTERED_MESSAGES.put("RemoveNameValuePair", 330);
        REGISTERED_MESSAGES.put("UpdateAttachment", 331);
        REGISTERED_MESSAGES.put("RemoveAttachment", 332);
        REGISTERED_MESSAGES.put("SoundTrigger", 29);
        REGISTERED_MESSAGES.put("AttachedSound", 13);
        REGISTERED_MESSAGES.put("AttachedSoundGainChange", 14);
        REGISTERED_MESSAGES.put("PreloadSound", 15);
        REGISTERED_MESSAGES.put("ObjectAnimation", 30);
        REGISTERED_MESSAGES.put("AssetUploadRequest", 333);
        REGISTERED_MESSAGES.put("AssetUploadComplete", 334);
        REGISTERED_MESSAGES.put("EmailMessageRequest", 335);
        REGISTERED_MESSAGES.put("EmailMessageReply", 336);
        // InternalScriptMail takes 16, also held by RegionPresenceResponse and KillObject. As with
        // the other small values, only the name key is unique.
        REGISTERED_MESSAGES.put("InternalScriptMail", 16);
        REGISTERED_MESSAGES.put("ScriptDataRequest", 337);
        REGISTERED_MESSAGES.put("ScriptDataReply", 338);
        REGISTERED_MESSAGES.put("CreateGroupRequest", 339);
        REGISTERED_MESSAGES.put("CreateGroupReply", 340);
        REGISTERED_MESSAGES.put("UpdateGroupInfo", 341);
        REGISTERED_MESSAGES.put("GroupRoleChanges", 342);
        REGISTERED_MESSAGES.put("JoinGroupRequest", 343);
        REGISTERED_MESSAGES.put("JoinGroupReply", 344);
        REGISTERED_MESSAGES.put("EjectGroupMemberRequest", 345);
        REGISTERED_MESSAGES.put("EjectGroupMemberReply", 346);
        REGISTERED_MESSAGES.put("LeaveGroupRequest", 347);
        REGISTERED_MESSAGES.put("LeaveGroupReply", 348);
        REGISTERED_MESSAGES.put("InviteGroupRequest", 349);
        REGISTERED_MESSAGES.put("InviteGroupResponse", 350);
        REGISTERED_MESSAGES.put("GroupProfileRequest", 351);
        REGISTERED_MESSAGES.put("GroupProfileReply", 352);
        REGISTERED_MESSAGES.put("GroupAccountSummaryRequest", 353);
        REGISTERED_MESSAGES.put("GroupAccountSummaryReply", 354);
        REGISTERED_MESSAGES.put("GroupAccountDetailsRequest", 355);
        REGISTERED_MESSAGES.put("GroupAccountDetailsReply", 356);
        REGISTERED_MESSAGES.put("GroupAccountTransactionsRequest", 357);
        REGISTERED_MESSAGES.put("GroupAccountTransactionsReply", 358);
        REGISTERED_MESSAGES.put("GroupActiveProposalsRequest", 359);
        REGISTERED_MESSAGES.put("GroupActiveProposalItemReply", 360);
        REGISTERED_MESSAGES.put("GroupVoteHistoryRequest", 361);
        REGISTERED_MESSAGES.put("GroupVoteHistoryItemReply", 362);
        REGISTERED_MESSAGES.put("StartGroupProposal", 363);
        REGISTERED_MESSAGES.put("GroupProposalBallot", 364);
        REGISTERED_MESSAGES.put("TallyVotes", 365);
        REGISTERED_MESSAGES.put("GroupMembersRequest", 366);
        REGISTERED_MESSAGES.put("GroupMembersReply", 367);
        REGISTERED_MESSAGES.put("ActivateGroup", 368);
        REGISTERED_MESSAGES.put("SetGroupContribution", 369);
        REGISTERED_MESSAGES.put("SetGroupAcceptNotices", 370);
        REGISTERED_MESSAGES.put("GroupRoleDataRequest", 371);
        REGISTERED_MESSAGES.put("GroupRoleDataReply", 372);
        REGISTERED_MESSAGES.put("GroupRoleMembersRequest", 373);
        REGISTERED_MESSAGES.put("GroupRoleMembersReply", 374);
        REGISTERED_MESSAGES.put("GroupTitlesRequest", 375);
        REGISTERED_MESSAGES.put("GroupTitlesReply", 376);
        REGISTERED_MESSAGES.put("GroupTitleUpdate", 377);
        REGISTERED_MESSAGES.put("GroupRoleUpdate", 378);
        REGISTERED_MESSAGES.put("LiveHelpGroupRequest", 379);
        REGISTERED_MESSAGES.put("LiveHelpGroupReply", 380);
        REGISTERED_MESSAGES.put("AgentWearablesRequest", 381);
        REGISTERED_MESSAGES.put("AgentWearablesUpdate", 382);
        REGISTERED_MESSAGES.put("AgentIsNowWearing", 383);
        REGISTERED_MESSAGES.put("AgentCachedTexture", 384);
        REGISTERED_MESSAGES.put("AgentCachedTextureResponse", 385);
        REGISTERED_MESSAGES.put("AgentDataUpdateRequest", 386);
        REGISTERED_MESSAGES.put("AgentDataUpdate", 387);
        REGISTERED_MESSAGES.put("GroupDataUpdate", 388);
        REGISTERED_MESSAGES.put("AgentGroupDataUpdate", 389);
        REGISTERED_MESSAGES.put("AgentDropGroup", 390);
        REGISTERED_MESSAGES.put("LogTextMessage", 391);
        // ViewerEffect holds 17, shared with UpdateSimulator and TransferPacket. A maintainer
        // adding an entry must decide deliberately whether to share such a value or avoid it.
        REGISTERED_MESSAGES.put("ViewerEffect", 17);
        REGISTERED_MESSAGES.put("CreateTrustedCircuit", 392);
        REGISTERED_MESSAGES.put("DenyTrustedCircuit", 393);
        REGISTERED_MESSAGES.put("RequestTrustedCircuit", 394);
        REGISTERED_MESSAGES.put("RezSingleAttachmentFromInv", 395);
        REGISTERED_MESSAGES.put("RezMultipleAttachmentsFromInv", 396);
        REGISTERED_MESSAGES.put("DetachAttachmentIntoInv", 397);
        REGISTERED_MESSAGES.put("CreateNewOutfitAttachments", 398);
        REGISTERED_MESSAGES.put("UserInfoRequest", 399);
        REGISTERED_MESSAGES.put("UserInfoReply", 400);
        REGISTERED_MESSAGES.put("UpdateUserInfo", 401);
        REGISTERED_MESSAGES.put("ParcelRename", 402);
        REGISTERED_MESSAGES.put("InitiateDownload", 403);
        REGISTERED_MESSAGES.put("SystemMessage", 404);
        REGISTERED_MESSAGES.put("MapLayerRequest", 405);
        REGISTERED_MESSAGES.put("MapLayerReply", 406);
        REGISTERED_MESSAGES.put("MapBlockRequest", 407);
        REGISTERED_MESSAGES.put("MapNameRequest", 408);
        REGISTERED_MESSAGES.put("MapBlockReply", 409);
        REGISTERED_MESSAGES.put("MapItemRequest", 410);
        REGISTERED_MESSAGES.put("MapItemReply", 411);
        REGISTERED_MESSAGES.put("SendPostcard", 412);
        REGISTERED_MESSAGES.put("RpcChannelRequest", 413);
        REGISTERED_MESSAGES.put("RpcChannelReply", 414);
        REGISTERED_MESSAGES.put("RpcScriptRequestInbound", 415);
        REGISTERED_MESSAGES.put("RpcScriptRequestInboundForward", 416);
        REGISTERED_MESSAGES.put("RpcScriptReplyInbound", 417);
        REGISTERED_MESSAGES.put("ScriptMailRegistration", 418);
        REGISTERED_MESSAGES.put("ParcelMediaCommandMessage", 419);
        REGISTERED_MESSAGES.put("ParcelMediaUpdate", 420);
        REGISTERED_MESSAGES.put("LandStatRequest", 421);
        REGISTERED_MESSAGES.put("LandStatReply", 422);
        REGISTERED_MESSAGES.put("Error", 423);
        REGISTERED_MESSAGES.put("ObjectIncludeInSearch", 424);
        REGISTERED_MESSAGES.put("RezRestoreToWorld", 425);
        REGISTERED_MESSAGES.put("LinkInventoryItem", 426);
        REGISTERED_MESSAGES.put("RetrieveIMsExtended", 427);
        REGISTERED_MESSAGES.put("JoinGroupRequestExtended", 428);
        REGISTERED_MESSAGES.put("CreateGroupRequestExtended", 429);
        // This is the final put; once it runs, class initialization completes and the map holds
        // one entry per name listed. Its value 32 is also held by DirFindQueryBackend, another
        // case of one number mapping to two names.
        REGISTERED_MESSAGES.put("GameControlInput", 32);
    }

    /**
     * Expands zero-run encoding. Each 0 byte is followed by a count byte, read unsigned from 0 to
     * 255, and the pair becomes that many zero bytes; every nonzero byte is copied unchanged. A 0
     * in the last position has no count after it and is kept as a single zero. Example: {5, 0, 3,
     * 7} becomes {5, 0, 0, 0, 7}. An empty input yields an empty array. A null input throws
     * NullPointerException at the first length read. The input array is only read, never written.
     */
    public static byte[] decompressZerocoded(byte[] zeroCoded) {
        // A zero byte followed by a count expands to that many zeros, so size the output first.
        int size = 0;
        // The first pass applies exactly the same rules as the second loop, so the computed size
        // equals the number of bytes the second loop will put. If the two loops ever disagreed,
        // put would throw BufferOverflowException, or the result would be cut short at the written
        // position.
        for (int k = 0; k < zeroCoded.length; k++) {
            // The k + 1 bound stops a trailing zero from reading past the end of the array. Such a
            // zero falls to the else branch and counts as one byte, which matches the single zero
            // the second loop writes for it.
            if (zeroCoded[k] == 0 && k + 1 < zeroCoded.length) {
                // The 0xFF mask turns the signed byte into a value from 0 to 255. A count byte of
                // 0xFF therefore adds 255, not -1. A count of 0 adds nothing, so a pair of 0
                // followed by 0 disappears from the output entirely.
                size += zeroCoded[k + 1] & 0xFF;
                // This skips the count byte so it is not also counted as a literal; the loop's own
                // k++ then moves past it. For {0, 3}, k goes from 0 to 2 and size ends at 3.
                k++;
            } else {
                // Reached both for nonzero literals and for a zero in the last position. Each adds
                // exactly one output byte. For {5, 0, 3, 7}, the 5 and the 7 each contribute 1
                // here and the pair contributes 3, giving a size of 5.
                size++;
            }
        }
        // The capacity is exactly the size from the first pass. Output can grow to 255 bytes for
        // every 2 input bytes; for example, {0, 255, 0, 255} sizes to 510 zero bytes.
        ByteBuffer out = ByteBuffer.allocate(size);
        // The second-pass index advances by 2 over a zero-and-count pair and by 1 otherwise. It
        // therefore never lands on a count byte, so a count that happens to be 0 is never mistaken
        // for the start of a new pair.
        int i = 0;
        while (i < zeroCoded.length) {
            // Every zero in the input begins either a pair or, at the very end, a lone zero. Zeros
            // in the output come only from this branch.
            if (zeroCoded[i] == 0) {
                if (i + 1 < zeroCoded.length) {
                    // Uses the same unsigned read as the sizing loop. The two must stay in step,
                    // or the buffer capacity computed earlier would not match what is written
                    // here.
                    int reps = zeroCoded[i + 1] & 0xFF;
                    for (int j = 0; j < reps; j++) {
                        out.put((byte) 0);
                    }
                    // Consumes both the zero and its count. Even when reps is 0 and nothing was
                    // written, the index still moves past the pair.
                    i += 2;
                } else {
                    // A final zero with no count byte is written as one zero, the same single byte
                    // the sizing loop counted for it. For example, {7, 0} becomes {7, 0}.
                    out.put((byte) 0);
                    i += 1;
                }
            } else {
                // Nonzero bytes are copied unchanged, one output byte per input byte, matching the
                // size++ of the first pass.
                out.put(zeroCoded[i]);
                i += 1;
            }
        }
        // position() equals the number of bytes written. When both passes agree, that is exactly
        // size, so the new array matches the filled part of the buffer.
        byte[] result = new byte[out.position()];
        ((Buffer) out).flip();
        // The flip on the line above sets the limit to the written length and the position to 0,
        // so this get copies from the start. Without the flip, get would begin at the end of the
        // written data and throw BufferUnderflowException. The flip is called through the Buffer
        // type so that the call binds to the method Buffer declares.
        out.get(result);
        // Returns a separate array filled by copying out of the buffer. The buffer is local and
        // goes out of scope here, so the caller alone holds the result.
        return result;
    }
}
