{"code":0}
