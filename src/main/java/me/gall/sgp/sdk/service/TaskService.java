package me.gall.sgp.sdk.service;

import java.util.List;

import me.gall.sgp.sdk.entity.app.Task;

/**
 * Task queries and submissions per application and user. Status lists split completed tasks into
 * reward-pending and reward-claimed.
 */
public interface TaskService {

    /**
     * @return 用户已经完成但还未领取奖励的任务
     */
    List<Task> getCompleteTasks(String appId, String userId);

    /**
     * @return 用户已经完成且领取了奖励的任务
     */
    List<Task> getDoneTasks(String appId, String userId);

    /**
     * @return 用户主线任务的当前进度
     */
    int getProgress(String appId, String userId);

    /**
     * @return 用户当前进度指向的奖励
     */
    String getReward(String appId, String userId);

    /**
     * 获取指定任务的详细信息
     */
    Task getTaskById(String taskId);

    /**
     * 获取当前应用的所有任务清单
     * 
     * @param appId 应用 Id
     */
    List<Task> getTasks(String appId);

    /**
     * Overload of getTasks that also takes a user Id, unlike the single-argument version, which
     * lists every task of the application.
     */
    List<Task> getTasks(String appId, String userId);

    /**
     * 提交指定任务
     * 
     * @param appId 应用 Id
     * @param taskId 任务 Id
     * @return 任务提交结果
     */

    Task submitTask(String appId, String taskId);

    /**
     * 提交指定任务, 在服务器端为当前用户自动累积任务进度
     * 
     * @param appId 应用 Id
     * @param taskId 任务 Id
     * @param increment 进度累积值
     * @return 任务提交结果
     */
    Task submitTask(String appId, String taskId, int increment);

    /**
     * 提交指定任务
     * 
     * @param appId 应用 Id
     * @param taskId 任务 Id
     * @param validate 服务器端是否检查该任务之前的任务是否已完成
     * @return 任务提交结果
     */
    Task submitTask(String appId, String taskId, boolean validate);

    /**
     * 提交指定任务, 在服务器端为当前用户自动累积任务进度
     * 
     * @param appId 应用 Id
     * @param taskId 任务 Id
     * @param increment 进度累积值
     * @param validate 服务器端是否检查该任务之前的任务是否已完成
     * @return 任务提交结果
     */
    Task submitTask(String appId, String taskId, int increment, boolean validate);
}
